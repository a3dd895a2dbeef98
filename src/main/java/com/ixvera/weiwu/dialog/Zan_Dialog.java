/*
 * Wraps a Dialog that states how many likes someone got. It is built fully in the constructor and
 * appears only when showDialog is called; its button just closes it.
 */
package com.ixvera.weiwu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvera.weiwu.R;

/**
 * 获赞弹窗：显示某人共获得多少个赞
 */
public class Zan_Dialog {

    private Dialog dialog;

    public Zan_Dialog(Context context, String likes, String name) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_zan);
        TextView tvZan = (TextView) dialog.findViewById(R.id.tv_zan);
        // With name "A" and likes "12", the text reads “A”共获得 12 个赞.
        tvZan.setText("“" + name + "”共获得 " + likes + " 个赞");
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showDialog() {
        dialog.show();
    }
}
