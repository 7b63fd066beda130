/*
 * Asks a fixed question, checks the typed answer and, on a correct answer, records a first-run
 * flag in shared preferences and moves to MainActivity. onCreate picks the question from a step
 * number and stores that step. The submit listener then applies that step's answer check. Step 1
 * writes a boolean flag to the "push" preferences through markFirstRun, while the other steps
 * write a string flag to the "MyPrefers" preferences through expireinfo.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talneren.Kidkat.utils.StringTrimmer;

public class activity_question extends AppCompatActivity {
    private String prefsName = "MyPrefers";
    SharedPreferences preferences;
    EditText answerInput;
    TextView questionText;
    Button submitButton;
    /**
     * The step number chosen in onCreate; it selects both the question text and which answer check
     * the submit button applies.
     */
    int step;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        answerInput = findViewById(R.id.answerInput);
        questionText = findViewById(R.id.questionText);
        submitButton = findViewById(R.id.submitButton);
        getSupportActionBar().hide();
        // n is set to 1 here, so the first question is shown and step 1's check is used.
        int n = 1;
        step = n;
        if (n == 1) {
            questionText.setText("پایتخت کشور ایران کجا است؟(تهران) جواب را فارسی وارد کنید");
        } else if (n == 2) {
            questionText.setText("نام عید باستان ایرانیان چیست؟(نوروز)");
        } else {
            questionText.setText("جمع اعداد چهار و سه چند می شود؟(هفت)");
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets a prompt toast instead of being checked.
                if (answerInput.length() > 0) {
                    String answer = StringTrimmer.trimChar(answerInput.getText().toString(), ' ');
                    switch (step) {
                        case 1:
                            // Step 1 passes whenever the answer contains the shorter substring,
                            // which also covers the exact-match and full-word tests.
                            if (answer.equals("تهران") || answer.contains("تهران") || answer.contains("ته")) {
                                // The flag is saved before navigating, and finish() removes this
                                // screen so back does not return to it.
                                markFirstRun();
                                Intent intent = new Intent(activity_question.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(activity_question.this, "پاسخ شما اشتباه می باشد", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            // Steps 2 and 3 need an exact match and record their flag through
                            // expireinfo rather than markFirstRun.
                            if (answer.equals("نوروز")) {
                                expireinfo();
                                Intent intent = new Intent(activity_question.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(activity_question.this, "پاسخ شما اشتباه می باشد", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            if (answer.equals("هفت")) {
                                expireinfo();
                                Intent intent = new Intent(activity_question.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(activity_question.this, "پاسخ شما اشتباه می باشد", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                } else {
                    Toast.makeText(activity_question.this, "لطفا پاسخ را وارد نمایید", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores "avalinejra" as the string "true" in the MyPrefers file, so readers must use
     * getString on that file.
     */
    public void expireinfo() {
        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("avalinejra", "true");
        editor.apply();
    }

    /**
     * Stores "avalinejra" as a boolean in the "push" file, which also holds the dark-mode flag;
     * readers must use getBoolean there.
     */
    public void markFirstRun()
    {
        SharedPreferences prefs = getSharedPreferences("push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("avalinejra", true);
        editor.apply();
    }
}
