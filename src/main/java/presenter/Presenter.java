package presenter;

/**
 * A presenter with nothing of its own yet; screens keep one to hand their loaders to later.
 */
public abstract class Presenter {
}
