/*
 * Reads a text file from the application's assets and returns its contents as one string.
 */
package app.config.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.core.AppContext;

public class AssetReader {

    /**
     * Lines are appended without separators, so line breaks are dropped: the lines "{" and "}"
     * become "{}". Returns null if opening or reading fails. The reader uses the platform default
     * charset.
     */
    public static  String readAsset(String assetName) {
        StringBuilder sb = new StringBuilder();

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = AppContext.getApplication().getAssets().open(assetName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // A failure while closing is only printed and does not change the value already
            // returned.
            try {
                if (inputStream != null) inputStream.close();
                if (inputStreamReader != null) inputStreamReader.close();
                if (bufferedReader != null) bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
