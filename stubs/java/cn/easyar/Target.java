/*
 * Stand-in for an EasyAR cloud target (see Engine): a stored image, its id and the text (meta) its
 * owner attached to it.
 */
package cn.easyar;

public class Target {

    private final String uid;
    private final String meta;

    public Target(String uid, String meta) {
        this.uid = uid;
        this.meta = meta;
    }

    public String uid() {
        return uid;
    }

    public String meta() {
        return meta;
    }
}
