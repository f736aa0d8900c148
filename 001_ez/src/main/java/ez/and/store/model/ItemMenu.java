/*
 * Pairs an int id with a name and has no XML annotations; its fields are package-visible, so code
 * in the same package can skip the accessors.
 */
package ez.and.store.model;

public class ItemMenu {
	
	int id;
	String name;
	
	public ItemMenu(int itemId, String itemName){
		id = itemId;
		name = itemName;
	}

	public int getItemMenuId() {
		return id;
	}

	public void setItemMenuId(int itemId) {
		this.id = itemId;
	}

	public String getItemMenuName() {
		return name;
	}

	public void setItemMenuName(String itemName) {
		this.name = itemName;
	}

}
