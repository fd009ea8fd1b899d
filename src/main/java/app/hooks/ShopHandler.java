package app.hooks;

/**
 * 保存 ShopCallback 实现的单例（直播页读取，未设置时为 null）。
 */
public class ShopHandler {
    public static ShopHandler instance;
    public ShopCallback callback;

    public static ShopHandler getInstance() {
        if (instance == null) {
            instance = new ShopHandler();
        }
        return instance;
    }

    public interface ShopCallback {

    }

    public void setCallback(ShopCallback callback) {
        this.callback = callback;
    }

    public ShopCallback getCallback() {
        return callback;
    }
}
