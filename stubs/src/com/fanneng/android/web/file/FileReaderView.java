// Stand-in for FileReaderView (a document renderer, not rebuilt): a plain view that shows which file it was given
// (name, folder, size, or that it is missing) instead of rendering the document.
package com.fanneng.android.web.file;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class FileReaderView extends FrameLayout {
    private final TextView tvName;

    public FileReaderView(Context context) {
        this(context, null);
    }

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvName = new TextView(context);
        tvName.setId(R.id.file_reader_name);
        tvName.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tvName.setPadding(pad, pad, pad, pad);
        addView(tvName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show(String filePath) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            tvName.setText("文件不存在：" + filePath);
        } else {
            tvName.setText(file.getName() + "\n" + file.getParent() + "\n" + file.length() + " B");
        }
    }

    public void stop() {
        tvName.setText("");
    }
}
