package app.touch.main.longshot.model;

//1-成功 2-没有图片 3-保存失败
public class SaveResult {
    public int status;
    /**
     * SaveLongShotTask sets this only together with status 1.
     */
    public String path;
}
