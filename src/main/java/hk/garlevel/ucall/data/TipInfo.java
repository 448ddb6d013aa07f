/*
 * A plain serializable record of a server notice whose public fields start empty or 0; the fixed
 * serialVersionUID keeps its serialized form stable.
 */
package hk.garlevel.ucall.data;

import java.io.Serializable;

/**
 * A system notice from the server. operate is "add", "update" or "remove"; isOpen is 0 until the
 * notice has been read.
 */
public final class TipInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String tipId = "";
	public String tipUpdateId = "";
	public String operate = "";
	public String title = "";
	public String content = "";
	public int isOpen = 0;
}
