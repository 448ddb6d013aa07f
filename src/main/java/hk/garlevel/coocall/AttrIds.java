/*
 * Holds seven custom attribute ids in a fixed order, so each array index maps to one attribute.
 */
package hk.garlevel.coocall;

public final class AttrIds {

    public static final int[] ids = {
            R.attr.pull_down_desc,
            R.attr.up_down_desc,
            R.attr.release_text,
            R.attr.click_text,
            R.attr.loading_text,
            R.attr.width_percent,
            R.attr.height_percent
    };
}
