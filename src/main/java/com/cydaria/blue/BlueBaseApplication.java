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
  public final int[] getThemeColors() {
    int[] _colors = new int[10];
    _colors[0] = 0;
    _colors[1] = 2;
    _colors[2] = 4;
    _colors[3] = 5;
    _colors[4] = 6;
    _colors[5] = 7;
    _colors[6] = 8;
    _colors[7] = 9;
    _colors[8] = 3;
    _colors[9] = 1;
    return _colors;
  }
}
