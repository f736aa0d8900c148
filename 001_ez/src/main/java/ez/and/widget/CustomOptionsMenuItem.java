package ez.and.widget;

/**
 * One entry of a CustomOptionsMenu: the id the selection handler switches on and the title shown.
 */
public class CustomOptionsMenuItem {

	private int id;
	private String title;

	public CustomOptionsMenuItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
