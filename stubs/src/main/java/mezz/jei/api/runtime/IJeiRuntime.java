// Stand-in for JEI's IJeiRuntime: what JEI hands its plugins while a world is loaded.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientFilter getIngredientFilter();
}
