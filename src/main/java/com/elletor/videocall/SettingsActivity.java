/*
 * Settings screen whose two controls save straight to Constant: a checkbox for the speaker setting
 * and a spinner offering 1 to 10 for the counter. Each control is first set from the saved value
 * and only then given its listener. A native ad is loaded into the layout's ad container.
 */
package com.elletor.videocall;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.elletor.videocall.adsviewholder.NativeAdLoader;
import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

    LinearLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.demo);

        adsLayout = findViewById(R.id.linearAdsNative);
        new NativeAdLoader(this, adsLayout, null).loadNativeAd();

        final CheckBox checkBox = findViewById(R.id.chkIsSpeakerOn);
        // The checkbox is set before its listener exists, so this initial value is not written
        // back.
        checkBox.setChecked(Constant.isSpeakerOn(this));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Constant.setSpeakerOn(SettingsActivity.this, isChecked);
            }
        });

        // Index 4 shows "5"; it remains the selection whenever the saved counter is outside 1 to
        // 10.
        int defaultSelection = 4;

        final ArrayList<String> options = new ArrayList<>();


        int savedOption = Constant.getCounter(this);
        // Builds the labels "1" to "10" and looks for the saved value in the same pass.
        for (int index = 1; index <= 10; index++) {
            String number = String.valueOf(index);
            options.add(number);

            // Values 1 to 10 map to index value − 1, so a saved 7 selects index 6.
            if (savedOption == index) {
                defaultSelection = index - 1;
            }

        }


        final Spinner spinner = findViewById(R.id.spinnerCounter);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.drop_down_list_item, options);
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultSelection);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the number shown rather than its index, so position 0 saves 1.
                Constant.setCounter(SettingsActivity.this, Integer.valueOf(options.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
