package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.github.kevinsawicki.http.HttpRequest;

import net.minidev.json.parser.JSONParser;

/**
 * Loads an encrypted JSON config copied from the assets into the app's files
 * directory and refreshes it from a remote url in the background.
 *
 * Be sure to call init() before reading settings
 */
public class RemoteConfig
{
    private Map config = null;
    //Local path of the cached config file
    String cachePath;

    private boolean initialized = false;
    private Date lastRefreshed;
    private String remoteUrl;
    private Context context;
    //Whether a remote download is in progress
    private boolean refreshing = false;
    private static String tag = "RemoteConfig";
    private static RemoteConfig instance = null;

    public static synchronized RemoteConfig getInstance()
    {
        if (instance == null)
        {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Decrypt the config file and return content as String, or null when
     * reading or decrypting fails
     */
    private String decryptToString(InputStream input)
    {
        byte[] dataBytes = new byte[1024];

        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int nr;

            while ((nr = input.read(dataBytes)) >= 0)
            {
                out.write(dataBytes, 0, nr);
            }

            byte[] keyBytes = "YOUR_16_BYTE_KEY".getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decrypted = cipher.doFinal(out.toByteArray());
            out.close();
            return new String(decrypted, "utf-8");
        } catch (Exception e)
        {
            DebugLog.logDebug("decrypt config failed: " + e.getMessage());
            return null;
        }
    }

    private void refreshAsync()
    {
        if (refreshing) return;

        refreshing = true;

        DebugLog.logDebugWithTag(tag, "do the real refreshing");
        //Download the remote config on a background thread
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                String configTXTPath = context.getFilesDir().getPath().toString() + "/tmp_r_c_file";

                final File downloadTmpFile = new File(configTXTPath);

                try
                {
                    if (!downloadTmpFile.exists())
                        downloadTmpFile.createNewFile();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

                try
                {
                    //Download json file from remote
                    HttpRequest.get(remoteUrl).receive(downloadTmpFile);

                    final Map parsedData=parseConfigFile(configTXTPath);

                    if (parsedData!=null){
                        DebugLog.logDebug("download remote file succeed");

                        downloadTmpFile.renameTo(new File(cachePath));

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                config=parsedData;
                                lastRefreshed = new Date();
                            }
                        });
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    refreshing = false;
                }
            }
        }).start();
    }

    private Map parseConfigFile(String path){
        Map localConfig = null;
        try (InputStream assetsInputStream = new FileInputStream(path))
        {
            //Decrypt from InputStream and return json String
            String jsonString = decryptToString(assetsInputStream);
            JSONParser jsonParser = new JSONParser();
            localConfig = (Map) jsonParser.parse(jsonString);
            return localConfig;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Init the config details, should be called before using getInt() to check config values
     *
     * @param context      Used for the files directory and the assets <b>NOT NULL</b>
     * @param assetsPath   Should be the relative assets file path <b>NOT NULL</b>
     * @param remoteURLStr Should be the remote url of the config file
     */
    public synchronized void init(Context context, String assetsPath, String remoteURLStr)
    {
        if(initialized) return;

        this.context=context;

        remoteUrl=remoteURLStr;

        lastRefreshed=null;

        cachePath=context.getFilesDir().getPath().toString()+"/"+ AdHelper.getConfigFileName(context);

        try
        {
            File localConfigFile=new File(cachePath);

            if(!localConfigFile.exists()){
                InputStream assetsInputStream = context.getAssets().open(assetsPath);
                if (!localConfigFile.exists())
                    localConfigFile.createNewFile();
                OutputStream outStream = new FileOutputStream(localConfigFile);
                copyStream(assetsInputStream, outStream);
                assetsInputStream.close();
                outStream.close();
            }

            config=parseConfigFile(cachePath);

        } catch (IOException e)
        {
            e.printStackTrace();
            DebugLog.logDebugWithTag(tag, "io exception happen when parse config file");
            return;
        }

        if( remoteUrl != null)
            DebugLog.logDebugWithTag(tag, remoteUrl);
        else
            DebugLog.logDebugWithTag(tag, "remoteURL null");

        initialized = true;

        refreshAsync();
    }

    /**
     * Read an int at the given path, or defaultValue when it is missing or not a number
     */
    public int getInt(int defaultValue, String... path)
    {
        return ConfigReader.getIntOrDefault(config, defaultValue, path);
    }

}
