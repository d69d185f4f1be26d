/*
 * Helpers for chat messages: a 20-digit random identifier kept once per install in a uid file, and
 * conversion between a JSON array of message objects and lists of Message2. Both parse methods
 * read the same keys but treat "time" differently: one keeps it as given, the other reads it as
 * epoch milliseconds and formats it. toJsonArray writes the four fields that parseMessages reads
 * back.
 */
package app.security;

import android.content.Context;
import android.text.TextUtils;

import model.Message2;
import storage.FileStore;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageUtils {

    // Builds a string of 20 random decimal digits
    public static String randomDigits() {
        ArrayList<String> randomIDs = new ArrayList<>();
        StringBuffer digits = new StringBuffer("");
        for (int i = 0; i < 20; i++) {
            // Math.random() lies in [0,1), so each digit is 0 to 9; for example 0.734 * 10 = 7.34
            // casts to 7.
            int digit = (int) (Math.random() * 10);
            digits.append(digit);
        }
        String res = digits.toString();

        if (randomIDs.contains(res)) {
            randomDigits();
            return "";
        } else {
            randomIDs.add(res);
            return res;
        }
    }

    // 会自动创建文件
    public static String loadOrCreateUid(Context appContext) {
        // The first call creates the file and stores a fresh id; later calls return the stored
        // contents, so the id stays fixed while the file exists.
        String path = FileStore.getDataDirPath(appContext) ;
        String uid = "";

        File uidFile = new File(FileStore.getDataDirPath(appContext), ".uid.txt");

        if (!uidFile.exists()) {
            FileStore.createFile(path, ".uid.txt");
            uid = randomDigits();

            // If the id were empty, the file would stay created but blank, and later calls would
            // read that blank value back.
            if (!TextUtils.isEmpty(uid)) {
                FileStore.writeFile(uid, path, ".uid.txt");
            }
        } else {
            uid = FileStore.readFile(path, ".uid.txt");
        }

        return uid;
    }

    public static ArrayList<Message2> parseMessages(String text) {
        ArrayList<Message2> arrayList = new ArrayList<>();

        try {
            JSONArray userMessages = new JSONArray(text);
            for (int i = 0; i < userMessages.length(); i++) {
                JSONObject object = userMessages.getJSONObject(i);
                Message2 msg = new Message2();
                msg.content = object.getString("content");
                // "source" is stored as a string and parsed to an integer; a non-numeric value
                // throws NumberFormatException, which the JSONException catch below does not
                // handle.
                msg.source = Integer.valueOf(object.getString("source"));
                msg.time = object.getString("time");
                msg.read = object.getBoolean("read");
                arrayList.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    public static ArrayList<Message2> parseMessagesWithTime(String text) {
        DateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<Message2> arrayList = new ArrayList<>();

        try {
            JSONArray userMessages = new JSONArray(text);
            for (int i = 0; i < userMessages.length(); i++) {
                JSONObject object = userMessages.getJSONObject(i);
                Message2 msg = new Message2();
                msg.content = object.getString("content");
                msg.source = Integer.valueOf(object.getString("source"));
                // "time" is epoch milliseconds as a string; it is kept as the timestamp and also
                // formatted in the default time zone, so "1000" gives one second past the epoch.
                long timePeriod = Long.parseLong(object.getString("time"));
                msg.timestamp = timePeriod;
                msg.time = format.format(new Date(timePeriod));

                // Messages loaded this way start unread, whatever the JSON holds.
                msg.read = false;
                arrayList.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    public static JSONArray toJsonArray(List<Message2> arrayList) {
        JSONArray userMessages = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", arrayList.get(i).content);
                object.put("time", arrayList.get(i).time);
                object.put("source", arrayList.get(i).source);
                object.put("read", arrayList.get(i).read);
                userMessages.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userMessages;
    }

}
