/*
 * Turns a Serializable object into Base64 text through Java serialization and back again, using
 * util.Base64 for the text step.
 */
package f;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象与字符串互转：Java 序列化后以 Base64 文本保存。
 */
public class ObjectSerializer {

    public static String serialize(Object obj) throws IOException {
        // null becomes the empty string, which deserialize maps back to null, so null round-trips.
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The cast throws ClassCastException for an object that is not Serializable.
        out.writeObject((Serializable) obj);
        out.close();
        return util.Base64.encode(bytes.toByteArray());
    }

    public static Object deserialize(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(util.Base64.decode(text)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
