/*
 * Common contract for torch backends: start and stop report success.
 */
package app.torch;

public interface TorchBackend {

    boolean start();

    boolean stop();
}
