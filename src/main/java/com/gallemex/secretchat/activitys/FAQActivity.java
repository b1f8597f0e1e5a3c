package com.gallemex.secretchat.activitys;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallemex.secretchat.R;

/**
 * Six expandable FAQ entries. Tapping a title toggles its answer and rotates that entry's arrow.
 */
public class FAQActivity extends AppCompatActivity {
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ImageView backIcon=findViewById(R.id.backicon);
        backIcon.setOnClickListener(view -> {
            finish();
        });
        // One-element arrays are used because lambdas can only capture effectively final locals.
        // The array lets each listener flip its own flag.
        final boolean[] isopen = {false};
        final boolean[] isopen2 = {false};
        final boolean[] isopen3 = {false};
        final boolean[] isopen4 = {false};
        final boolean[] isopen5 = {false};
        final boolean[] isopen6 = {false};
        // The open state lives in the flags, not in the views. Flags start false, so the first tap
        // always opens, and each answer must start hidden in the layout to match.
        TextView seconddesc = findViewById(R.id.faqtextview2);
        TextView firstdesc = findViewById(R.id.faqtextview);
        final ImageView arrow = findViewById(R.id.faqimageview1);

        firstdesc.setOnClickListener(view -> {
            isopen[0] = !isopen[0];
            ObjectAnimator animator;
            if (isopen[0]) {
                // The arrow turns 0→180 on open and 180→0 on close, so it only matches if opens
                // and closes alternate.
                animator = ObjectAnimator.ofFloat(arrow, "rotation", 0, 180);
                seconddesc.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(arrow, "rotation", 180, 0);
                // GONE frees the answer's space, so the entries below move up.
                seconddesc.setVisibility(View.GONE);
            }
            // Duration in milliseconds.
            animator.setDuration(100);
            animator.start();
        });
        TextView faq2seconddesc = findViewById(R.id.faq2textview2);
        // Id names differ between title and answer: faqtextviewNN is the title and faqNtextview2
        // is the answer.
        TextView faq2firstdesc = findViewById(R.id.faqtextview22);
        final ImageView faq2arrow = findViewById(R.id.faqimageview2);
        faq2firstdesc.setOnClickListener(view -> {
            isopen2[0] = !isopen2[0];
            ObjectAnimator animator;
            if (isopen2[0]) {
                animator = ObjectAnimator.ofFloat(faq2arrow, "rotation", 0, 180);
                faq2seconddesc.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(faq2arrow, "rotation", 180, 0);
                faq2seconddesc.setVisibility(View.GONE);
            }
            animator.setDuration(100);
            animator.start();
        });

        TextView faq3seconddesc = findViewById(R.id.faq3textview2);
        TextView faq3firstdesc = findViewById(R.id.faqtextview33);
        final ImageView faq3arrow = findViewById(R.id.faqimageview3);
        faq3firstdesc.setOnClickListener(view -> {
            isopen3[0] = !isopen3[0];
            ObjectAnimator animator;
            if (isopen3[0]) {
                animator = ObjectAnimator.ofFloat(faq3arrow, "rotation", 0, 180);
                faq3seconddesc.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(faq3arrow, "rotation", 180, 0);
                faq3seconddesc.setVisibility(View.GONE);
            }
            animator.setDuration(100);
            animator.start();
        });
        TextView faq4seconddesc = findViewById(R.id.faq4textview2);
        TextView faq4firstdesc = findViewById(R.id.faqtextview44);
        final ImageView faq4arrow = findViewById(R.id.faqimageview4);
        faq4firstdesc.setOnClickListener(view -> {
            isopen4[0] = !isopen4[0];
            ObjectAnimator animator;
            if (isopen4[0]) {
                animator = ObjectAnimator.ofFloat(faq4arrow, "rotation", 0, 180);
                faq4seconddesc.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(faq4arrow, "rotation", 180, 0);
                faq4seconddesc.setVisibility(View.GONE);
            }
            animator.setDuration(100);
            animator.start();
        });
        TextView faq5seconddesc = findViewById(R.id.faq5textview2);
        TextView faq5firstdesc = findViewById(R.id.faqtextview55);
        final ImageView faq5arrow = findViewById(R.id.faqimageview5);
        faq5firstdesc.setOnClickListener(view -> {
            isopen5[0] = !isopen5[0];
            ObjectAnimator animator;
            if (isopen5[0]) {
                animator = ObjectAnimator.ofFloat(faq5arrow, "rotation", 0, 180);
                faq5seconddesc.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(faq5arrow, "rotation", 180, 0);
                faq5seconddesc.setVisibility(View.GONE);
            }
            animator.setDuration(100);
            animator.start();
        });
        TextView faq6seconddesc = findViewById(R.id.faq6textview2);
        TextView faq6firstdesc = findViewById(R.id.faqtextview66);
        final ImageView faq6arrow = findViewById(R.id.faqimageview6);
        faq6firstdesc.setOnClickListener(view -> {
            isopen6[0] = !isopen6[0];
            ObjectAnimator animator;
            if (isopen6[0]) {
                animator = ObjectAnimator.ofFloat(faq6arrow, "rotation", 0, 180);
                faq6seconddesc.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(faq6arrow, "rotation", 180, 0);
                faq6seconddesc.setVisibility(View.GONE);
            }
            animator.setDuration(100);
            animator.start();
        });
    }

}
