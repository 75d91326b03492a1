/*
 * Supplies this variant's settings to the shared application base: the Blue theme, an app name
 * taken from Codec.decryptStoredValue, and a fixed tab order.
 */
package com.cydaria.blue;

import app.download.Codec;

import app.ui.handlers.AppTheme;

public final class BlueBaseApplication extends Hilt_BlueBaseApplication {
  @Override
  public final AppTheme getAppSettings() {
    return AppTheme.Blue;
  }

  @Override
  public final void initialize() {
  }

  @Override
  public final String getAppName() {
    String _decrypt = Codec.decryptStoredValue();
    return _decrypt;
  }

  @Override
  public final int[] getTabPositions() {
    // Each of 0 to 9 appears exactly once, so this is a full reordering of ten slots.
    int[] positions = new int[10];
    positions[0] = 0;
    positions[1] = 2;
    positions[2] = 4;
    positions[3] = 5;
    positions[4] = 6;
    positions[5] = 7;
    positions[6] = 8;
    positions[7] = 9;
    positions[8] = 3;
    positions[9] = 1;
    return positions;
  }
}
