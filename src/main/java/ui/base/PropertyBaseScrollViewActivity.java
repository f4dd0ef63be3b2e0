/*
 * Adds nothing to ComBaseActivity; subclasses inherit its title bar and click routing unchanged.
 */
package ui.base;

public abstract class PropertyBaseScrollViewActivity extends ComBaseActivity  {

}
