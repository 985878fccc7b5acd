/*
 * Keeps a fixed pool of direct byte buffers that callers borrow for image data and give back,
 * taking from the head and returning to the tail.
 */
package hzg.wpn.tango;

import hzg.wpn.UnsafeSupport;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.nio.ch.DirectBuffer;

public class ImagesBuffer {
    private final Logger logger = LoggerFactory.getLogger(ImagesBuffer.class);
    private final int size;
    private final LinkedBlockingDeque<DirectBuffer> pool;

    public ImagesBuffer(int imageSize, int numberOfImages) {
        this.size = numberOfImages;
        // Capacity equals the image count, so the deque never holds more buffers than it can fit.
        pool = new LinkedBlockingDeque<DirectBuffer>(numberOfImages);
        for (int i = 0; i < numberOfImages; i++) {
            logger.debug("Creating DirectBuffer #{} of size {}", i, imageSize);
            pool.add((DirectBuffer) ByteBuffer.allocateDirect(imageSize));
        }
    }

    public DirectBuffer acquireBuffer() throws InterruptedException {
        // Waits up to 30 seconds and yields null if no buffer is returned in time.
        return pool.pollFirst(30, TimeUnit.SECONDS);
    }

    public void releaseBuffer(DirectBuffer buffer) throws InterruptedException {
        pool.offerLast(buffer, 30, TimeUnit.SECONDS);
    }

    // Frees the native memory of the buffers currently held in the pool.
    public void free() {
        for (DirectBuffer buffer : pool) {
            UnsafeSupport.UNSAFE.invokeCleaner((ByteBuffer) buffer);
        }
        // Clearing stops buffers whose memory was freed from being handed out again.
        pool.clear();
    }

    public int getSize() {
        // Counts images, not bytes: new ImagesBuffer(4096, 8) reports 8.
        return size;
    }
}
