// Stand-in for play-services-oss-licenses: lists the licences of res/raw/third_party_license_metadata and
// shows the text of the tapped one from res/raw/third_party_licenses. Not the vendor's code.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private final List<String> names = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed title, while the library's activity also shows one set through its static
        // setActivityTitle.
        setTitle("Open source licenses");
        try {
            byte[] licenses = read("third_party_licenses");
            // each line is "<offset>:<length> <library name>", naming a slice of third_party_licenses
            for (String line : new String(read("third_party_license_metadata"), StandardCharsets.UTF_8).split("\n")) {
                int colon = line.indexOf(':');
                int space = line.indexOf(' ');
                if (colon < 0 || space < colon) continue;
                int offset = Integer.parseInt(line.substring(0, colon));
                int length = Integer.parseInt(line.substring(colon + 1, space));
                names.add(line.substring(space + 1).trim());
                texts.add(new String(licenses, offset, length, StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            Log.e("OssLicensesMenuActivity", "cannot read the licences", e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setTitle(names.get(position))
                .setMessage(texts.get(position))
                .setPositiveButton(android.R.string.ok, null)
                .show());
        setContentView(list);
    }

    private byte[] read(String name) throws IOException {
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
