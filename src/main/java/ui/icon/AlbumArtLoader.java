package ui.icon;

import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

/**
 * 以 music://路径/xxx.mp3 形式的路径得到音乐内嵌专辑图片数据(ByteBuffer)
 * 
 */
public class AlbumArtLoader implements ModelLoader<String, ByteBuffer> {

    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(String source, int width, int height, Options options) {
        // GlideUrl wraps the string only to serve as the cache key, so models with the same text
        // share a cached result.
        return new ModelLoader.LoadData<>(new GlideUrl(source), new AlbumArtFetcher(source));
    }

    @Override
    public boolean handles(String source) {
        // A null model is rejected rather than throwing.
        return source == null ? false : source.startsWith("music://");
    }

    public static class AlbumArtLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {
        public AlbumArtLoaderFactory() {
        }

        @Override
        public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new AlbumArtLoader();
        }

        @Override
        public void teardown() {
        }
    }

    public static class AlbumArtFetcher implements DataFetcher<ByteBuffer> {
        public String path;

        public AlbumArtFetcher(String path) {
            this.path = path;
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> callback) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path.substring(8));
                // When the file has no embedded picture, wrapping null throws
                // NullPointerException, which the catch reports as a load failure.
                ByteBuffer byteBuffer = ByteBuffer.wrap(mmr.getEmbeddedPicture());
                if (callback != null)
                    callback.onDataReady(byteBuffer);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            } finally {
                try {
                    // Release runs in finally so the retriever is freed on both success and
                    // failure; errors from release itself are ignored.
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
