/*
 * Screen for shake gesture settings. It loads the static Options fields into a ShakeOptionsView,
 * writes them back as the user changes controls, and broadcasts commands on the
 * "ShakeManager.ACTION" intent to set, toggle or reset the shake listener. Enabling needs a
 * license; without one the switch is forced off and a notice is shown. The sensitivity, vibration
 * and play-only controls are enabled only while shake is on. onStop sends the toggle command and
 * persists preferences.
 */
package com.cydaria.gui.options.shake;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.cydaria.BaseActionBarActivity;
import com.cydaria.PermissionHelper;
import com.cydaria.Strings;
import com.cydaria.components.options.OptionsLoader;
import com.cydaria.components.options.Options;
import com.cydaria.util.LicenseManager;
import com.cydaria.hotkeys.shake.BroadShakeCommander;
import com.cydaria.hotkeys.shake.ShakeType;
import com.google.android.gms.analytics.GoogleAnalytics;

import freemusic.player.R;

public class ShakeOptionsController extends BaseActionBarActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
    private ShakeOptionsView shakeView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(Strings.getResource(getString(R.string.shake_sensitivity), LicenseManager.getInstance().isLicensed()));
        shakeView = new ShakeOptionsView(this);
        setContentView(shakeView);

        // These values are set before the listeners are attached, so loading them sends no
        // broadcasts.
        shakeView.setShakeSensitivity(Options.shakeSensitivity);
        shakeView.getVibrationControl().setChecked(Options.shakeVibration);
        shakeView.getShakeWorksIfPlayOnly().setChecked(Options.shakeWorksIfPlayOnly);
        shakeView.setOnSensitivityChangeListener(this);
        shakeView.getVibrationControl().setOnCheckedChangeListener(this);
        shakeView.getEnableControl().setOnCheckedChangeListener(this);
        shakeView.getShakeWorksIfPlayOnly().setOnCheckedChangeListener(this);
        // The enable switch is set after its listener is attached, so if this changes its state,
        // onCheckedChanged runs with its license check and service command.
        shakeView.getEnableControl().setChecked(Options.shakeEnabled);
        shakeView.setSensitivityControlEnabled(Options.shakeEnabled);
        shakeView.getVibrationControl().setEnabled(Options.shakeEnabled);
        shakeView.getShakeWorksIfPlayOnly().setEnabled(Options.shakeEnabled);
    }

    @Override
    public Intent getParentActivityIntent()
    {
        return super.getParentActivityIntent();
    }

    @Override
    protected void onStart()
    {
        // The service is started only when shake is both enabled and licensed, and this happens
        // before the base onStart.
        if (Options.shakeEnabled && LicenseManager.getInstance().isLicensed())
        {
            startShakeService();
        }
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Sensitivity is read only when the drag ends, so one save and one reset broadcast are sent
     * per gesture rather than per progress step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        Options.shakeSensitivity = shakeView.getShakeSensitivity();
        refreshShakeService();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // One listener serves all three controls, so they are told apart by identity.
        if (buttonView == shakeView.getVibrationControl())
        {
            Options.shakeVibration = isChecked;
            refreshShakeService();
        } else if (buttonView == shakeView.getShakeWorksIfPlayOnly())
        {
            Options.shakeWorksIfPlayOnly = isChecked;
            refreshShakeService();
        } else if (buttonView == shakeView.getEnableControl())
        {
            // Without a license, the stored option and the switch are forced off whatever the user
            // chose.
            if (!LicenseManager.getInstance().isLicensed())
            {
                PermissionHelper.notifyNotLicensed(this);
                Options.shakeEnabled = false;
                shakeView.getEnableControl().setChecked(false);
            } else
            {
                Options.shakeEnabled = isChecked;
            }
            // The dependent controls follow the stored flag rather than isChecked, so they stay
            // disabled when enabling was refused.
            shakeView.setSensitivityControlEnabled(Options.shakeEnabled);
            shakeView.getVibrationControl().setEnabled(Options.shakeEnabled);
            shakeView.getShakeWorksIfPlayOnly().setEnabled(Options.shakeEnabled);
            // The service command follows the isChecked value passed in, not Options.shakeEnabled.
            if (isChecked)
            {
                startShakeService();
            } else
            {
                stopShakeService();
            }
        }
    }

    @Override
    protected void onStop()
    {
        stopShakeService();
        OptionsLoader.savePreferences(this);
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    private void startShakeService()
    {
        // Sends the set-type command with the default shake type to any receiver of this action
        // string.
        Intent intent = new Intent("ShakeManager.ACTION");
        intent.putExtra("COMMAND", BroadShakeCommander.COMMAND_SET_TYPE);
        intent.putExtra("SHAKE_TYPE", ShakeType.DEFAULT);
        sendBroadcast(intent);
    }

    private void stopShakeService()
    {
        Intent intent = new Intent("ShakeManager.ACTION");
        // Sends the toggle command. It is used as the stop path when shake is disabled and in
        // onStop.
        intent.putExtra("COMMAND", BroadShakeCommander.COMMAND_TOGGLE);
        sendBroadcast(intent);
    }

    private void refreshShakeService()
    {
        // Options are persisted before the reset command is broadcast.
        OptionsLoader.saveOptions(this);
        Intent intent = new Intent("ShakeManager.ACTION");
        intent.putExtra("COMMAND", BroadShakeCommander.COMMAND_RESET);
        sendBroadcast(intent);
    }
}
