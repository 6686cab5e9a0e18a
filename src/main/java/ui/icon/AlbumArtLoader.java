package ui.icon;

import android.media.MediaMetadataRetriever;

import h.e.a.n.p;
import h.e.a.n.w.n_2;
import h.e.a.n.w.o_2;
import h.e.a.n.w.r;

import java.nio.ByteBuffer;

/**
 * 以 music://路径/xxx.mp3 形式的路径得到音乐内嵌专辑图片数据(ByteBuffer)
 * 
 */
public class AlbumArtLoader implements n_2<String, ByteBuffer> {

    @Override
    public n_2.a_2<ByteBuffer> a(String source, int width, int height, p options) {
        return new n_2.a_2<>(new h.e.a.n.w.g_2(source), new AlbumArtFetcher(source));
    }

    @Override
    public boolean b(String source) {
        return source == null ? false : source.startsWith("music://");
    }

    public static class AlbumArtLoaderFactory implements o_2<String, ByteBuffer> {
        public AlbumArtLoaderFactory() {
        }

        @Override
        public n_2<String, ByteBuffer> b(r multiFactory) {
            return new AlbumArtLoader();
        }
    }

    public static class AlbumArtFetcher implements h.e.a.n.u.d_2<ByteBuffer> {
        public String path;

        public AlbumArtFetcher(String path) {
            this.path = path;
        }

        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        public h.e.a.n.a_2 e() {
            return h.e.a.n.a_2.LOCAL;
        }

        @Override
        public void b() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void f(h.e.a.f_2 priority, h.e.a.n.u.d_2.a_2<? super ByteBuffer> callback) {
            // A setDataSource failure, such as a missing or unreadable file, also ends in the
            // catch.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path.substring(8));
                // getEmbeddedPicture returns null for a file with no picture, and wrap then throws
                // into the catch. The buffer wraps the returned array without copying it.
                ByteBuffer byteBuffer = ByteBuffer.wrap(mmr.getEmbeddedPicture());
                if (callback != null)
                    callback.d(byteBuffer);
            } catch (Exception e) {
                callback.c(e);
            }
        }
    }
}
