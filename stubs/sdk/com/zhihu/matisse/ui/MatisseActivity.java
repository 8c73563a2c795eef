// Stand-in for the Matisse image picker (com.zhihu.matisse), which the registry does not serve: a plain list of the
// device's pictures to pick from.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the image (and, when asked, video) files of the shared Pictures, DCIM and Movies folders by name; a tap picks
 * or drops one, up to the maximum, each passing the caller's filters; 确定 hands the picked ones back as
 * Matisse.EXTRA_RESULT_SELECTION (file URIs) and EXTRA_RESULT_SELECTION_PATH (paths).
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
    public static final String EXTRA_VIDEO = "video";

    /** The caller's filters for the picker being shown (set by SelectionCreator.forResult). */
    public static List<Filter> filters = new ArrayList<>();

    private final List<File> files = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        // Only the top level of each public folder is read, and each file is judged only by its
        // extension (see mimeOf), so pictures in subfolders such as DCIM/Camera, or with other
        // extensions, are not offered, unlike Matisse, which queries MediaStore for all media.
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            File[] found = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (found == null) continue;
            Arrays.sort(found);
            for (File f : found) {
                String mime = mimeOf(f);
                if (mime.startsWith("image/") || (video && mime.startsWith("video/"))) files.add(f);
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(files.isEmpty() ? "没有图片" : "选择图片（最多" + max + "张）");
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!list.isItemChecked(position)) return;
                String refused = null;
                if (list.getCheckedItemCount() > max) {
                    refused = "最多只能选择" + max + "个文件";
                } else {
                    IncapableCause cause = check(files.get(position));
                    if (cause != null) refused = cause.getMessage();
                }
                if (refused != null) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MatisseActivity.this, refused, Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button apply = new Button(this);
        apply.setText("确定");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < files.size(); i++) {
                    if (checked.get(i)) {
                        // Results are file URIs from Uri.fromFile, where Matisse returns
                        // MediaStore content URIs.
                        uris.add(Uri.fromFile(files.get(i)));
                        paths.add(files.get(i).getAbsolutePath());
                    }
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
                data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
                setResult(uris.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
                finish();
            }
        });
        root.addView(apply);
        setContentView(root);
    }

    private IncapableCause check(File f) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
        // Filters get an Item with duration 0, and with width and height of -1 for files
        // BitmapFactory cannot decode, such as videos, unlike Matisse, which fills these from
        // MediaStore.
        Item item = new Item(f.hashCode(), mimeOf(f), Uri.fromFile(f), f.length(), 0, bounds.outWidth, bounds.outHeight);
        for (Filter filter : filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) return cause;
        }
        return null;
    }

    private static String mimeOf(File f) {
        String n = f.getName().toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "";
    }
}
