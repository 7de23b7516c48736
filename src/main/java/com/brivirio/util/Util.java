package com.brivirio.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirio.signle.delicious.BuildConfig;
import com.brivirio.single.yandere.R;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Util
{
    /**
     * Decrypts a server reply (after its Base64 decoding): AES with the SHA-256 of the app code as
     * its key, the key that the server encrypts with.
     */
    public static byte[] getByteDecrypt(byte[] data) throws Exception
    {
        // ECB with PKCS5 padding uses no IV. Input whose length is not a multiple of 16 bytes
        // makes doFinal throw.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // SHA-256 gives 32 bytes, so the key is AES-256.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(BuildConfig.APP_CODE.getBytes("UTF-8")), "AES"));
        return cipher.doFinal(data);
    }

    // 엔딩 일러스트 이름 목록
    public static List<String> getEndingImage(Context context)
    {
        // Fixed-size list backed by the array, so adding or removing throws.
        return Arrays.asList(context.getResources().getStringArray(R.array.ending_image));
    }

    /**
     * Adds the download URL of a file as a key: under sharedUrl for a shared file, else under url,
     * ending in the name the file is stored by.
     */
    public static void setDownList(Context context, Hashtable<String, String> table, String url, String sharedUrl, String strFileName)
    {
        // The URL is the key and the plain name is the value, so the same file added twice keeps
        // one entry.
        table.put((UDefine.isSharedFile(strFileName) ? sharedUrl : url) + getHashCode(strFileName), strFileName);
    }

    /**
     * The name an image is stored and served by: its hash code in hex behind the image name's first
     * two letters, so that UDefine.isSharedFile tells a stored name the same as the image name.
     */
    public static String getHashCode(String strName)
    {
        // For example, "ab" hashes to 97 × 31 + 98 = 3105 = 0xc21, giving "abc21". A negative hash
        // prints as 8 unsigned hex digits.
        return strName.substring(0, Math.min(2, strName.length())) + Integer.toHexString(strName.hashCode());
    }

    /**
     * This only builds the toast; the caller must call show().
     */
    public static Toast showCustomToast(Context context, String strText, int nDuration)
    {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        view.setText(strText);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(nDuration);
        return toast;
    }
}
