/*
 * Adds nothing of its own; every behaviour comes from BaseActivity.
 */
package ez.and.activity;

public class BaseFavouriteActivity extends BaseActivity {

}
