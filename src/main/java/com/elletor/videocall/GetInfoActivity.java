package com.elletor.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.livevideocall.livetalk.randomvideocall.livevideochat.R;

/**
 * Asks for the display name and the gender type (1 male, 2 female, 3 both). Opened after the age
 * picker, and with extra isEdit from the home screen; saving opens the home screen anew, in place
 * of an earlier one, so that it shows and registers the new profile.
 */
public class GetInfoActivity extends AppCompatActivity {

    EditText nameEdit;
    RadioGroup genderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_get_info);

        nameEdit = findViewById(R.id.edt_name);
        genderGroup = findViewById(R.id.rg_gender);
        nameEdit.setText(Constant.getDisplayName(this));
        int genderType = Constant.getGenderType(this);
        genderGroup.check(genderType == 2 ? R.id.rb_female : genderType == 3 ? R.id.rb_both : R.id.rb_male);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(GetInfoActivity.this, R.string.enter_name_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                int checked = genderGroup.getCheckedRadioButtonId();
                Constant.setDisplayName(GetInfoActivity.this, name);
                Constant.setGenderType(GetInfoActivity.this, checked == R.id.rb_female ? 2 : checked == R.id.rb_both ? 3 : 1);
                startActivity(new Intent(getApplicationContext(), VideoCallMainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
