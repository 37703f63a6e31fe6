/*
 * Static file helpers that save a string to a file and read it back as text. Both resolve their
 * paths against Environment.getExternalStorageDirectory(). Save creates the folder and file as
 * needed, while Read returns "" for a missing file.
 */
package unity.pfplugins.com.sharedpreferences;

import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SharedPrefsDelegate extends UnityPlayerActivity {

    /**
     * The write replaces any earlier contents, since FileOutputStream opens in truncate mode. An
     * IOException is only logged, so the caller gets no sign that the write failed.
     */
    public static void Save(String folder, String fileName, String data) {

        File locationToSave = new File(Environment.getExternalStorageDirectory(), folder);
        // Creates missing parent folders too; the result is ignored, so a folder that cannot be
        // made surfaces as an IOException when the file is created.
        locationToSave.mkdirs();

        Log.i("PF", "Directory");
        Log.i("PF", locationToSave.getAbsolutePath());

        File filePath = new File(locationToSave, fileName);
        try {

            filePath.createNewFile();
            //Write the string to the file; both are closed on failure as well.
            try (FileOutputStream os = new FileOutputStream(filePath);
                 OutputStreamWriter myOutWriter = new OutputStreamWriter(os)) {
                myOutWriter.write(data);
            }
            Log.i("PF", "WRITE TO FILE DONE");
            Log.i("PF", filePath.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("PF", "WRITE TO FILE FAILED");
        }

    }

    /**
     * The path is relative to the external storage root. A missing file gives "". Every line gets
     * "\n" appended, so a file holding "a" comes back as "a\n". A read that fails throws.
     */
    public static String Read(String filepath) throws IOException {

        File checkedFile = new File(Environment.getExternalStorageDirectory(), filepath);
        String returnData = "";

        Log.i("PF", "Read file from");
        Log.i("PF", checkedFile.getAbsolutePath());

        if (checkedFile.exists()) {
            // A file that exists but cannot be opened throws FileNotFoundException here, before
            // any reading.
            FileInputStream is = new FileInputStream(checkedFile);
            StringBuffer sbuffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            if (is != null) {
                String data = "";
                try {
                    // readLine strips "\r\n", "\r" or "\n", so a file holding "a\r\nb" comes back
                    // as "a\nb\n".
                    while ((data = reader.readLine()) != null) {
                        sbuffer.append(data + "\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    // Closing the reader also closes the wrapped FileInputStream.
                    reader.close();
                }
            }
            else {
                Log.i("PF", "Input stream is null, return empty string");
            }
            returnData = sbuffer.toString();
        }

        return returnData;
    }
}
