// Stand-in for JEI's IIngredientFilter: the text in JEI's search box.
package mezz.jei.api.runtime;

public interface IIngredientFilter {
    String getFilterText();
}
