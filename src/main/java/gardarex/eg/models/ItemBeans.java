/*
 * Pairs a text item with an integer id; both fields are public, so the accessors are optional.
 */
package gardarex.eg.models;

public class ItemBeans {
	public String item;
	public int item_ID;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getItem_ID() {
		return item_ID;
	}

	public void setItem_ID(int item_ID) {
		this.item_ID = item_ID;
	}

	@Override
	public String toString() {
		return "ItemBeans [item=" + item + ", item_ID=" + item_ID + "]";
	}

	/**
	 * Declaring this constructor removes the implicit no-argument one.
	 */
	public ItemBeans(String item, int item_ID) {
		super();
		this.item = item;
		this.item_ID = item_ID;
	}

}
