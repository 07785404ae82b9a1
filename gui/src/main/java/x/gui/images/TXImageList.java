/*
 * Holds named TXImage entries in insertion order. add refuses a name already present and returns
 * false, so names stay unique. As a result, imageByName scanning from the front and indexOf
 * scanning from the back reach the same single entry.
 */
package x.gui.images;

import java.io.IOException;
import java.util.ArrayList;

public class TXImageList {

	private class Element {
		private final String _name;
		private final TXImage _image;

		public Element(final String name, final TXImage image) {
			_name = name;
			_image = image;
		}

	}
	private final ArrayList<Element> _list;

	public TXImageList() {
		_list = new ArrayList<>();
	}
	
	// Returns the index of the element with the given name, or -1 if absent
	public final int indexOf(String name) {
		int i;
		for (i = _list.size() - 1; i > -1 && !_list.get(i)._name.equals(name); i--) {
		}
		return i;
	}
	
	public final TXImage imageByName(String name) {
		for (Element e : _list) {
			if (e._name.equals(name)) {
				return e._image;
			}
		}
		return null;
	}
	
	public final boolean add(String name, TXImage image) throws IOException {
		int i = indexOf(name);
		if (i < 0) {
			return _list.add(new Element(name, image));
		}
		return false;
	}
	
	
}
