/*
 * Makes a deep copy of an object by writing it with Java serialization into an in-memory byte
 * array and reading a new object back from those bytes.
 */
package cat.cis.tuf.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies of serializable objects, made by writing and reading them back.
 */
public class ObjectCloner {

    private ObjectCloner() {
    }

    /**
     * Every object reachable from obj must be serializable, else writeObject throws
     * NotSerializableException, an IOException.
     */
    public static Object clone(Object obj) throws IOException, ClassNotFoundException {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Flushing moves any buffered data into the byte array before its bytes are read back.
        out.flush();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in.readObject();
    }
}
