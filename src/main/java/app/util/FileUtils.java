package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 文件读取
 */

public class FileUtils {

    public static boolean equalsSafe(Object s1, Object s2) {
        // A null first argument gives false, even when both are null.
        return s1 != null && s1.equals(s2);
    }

    /**
     * A missing file or any read failure gives "".
     */
    public static String readFile(File file) {
        try {
            if (!file.exists()) {
                return "";
            }
            return readStream(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readFileByPath(String filePath) {
        return readFile(new File(filePath));
    }

    public static String readAsset(Context context, String assetFile) {
        try {
            return readStream(context.getResources().getAssets().open(assetFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each line gets "\n" appended, including the last. So text without a final newline gains one,
     * and "\r\n" becomes "\n". Decodes with the platform default charset. On failure, returns what
     * was read so far. The stream is closed either way.
     */
    public static String readStream(InputStream inputStream) {
        StringBuffer sb = new StringBuffer();
        try (InputStreamReader isr = new InputStreamReader(inputStream)) {
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
            isr.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Each line is trimmed, and blank lines are kept as "". On failure, returns the lines read so
     * far. The asset is closed either way.
     */
    public static ArrayList<String> readAssetLines(Context context, String assetFile) {
        ArrayList<String> assetLines = new ArrayList<>();
        try (InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(assetFile))) {
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                assetLines.add(line.trim());
            }
            br.close();
            isr.close();
            return assetLines;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assetLines;
    }

    /**
     * The asset is read from the "test/" folder. Lines are handled as in readStream.
     */
    public static String readTestAsset(Context context, String assetFile) {
        StringBuffer sb = new StringBuffer();
        try (InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open("test/" + assetFile))) {
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
