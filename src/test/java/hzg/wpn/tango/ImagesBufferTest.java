/*
 * Unit tests for ImagesBuffer. They expect getSize and capacity to match the constructor
 * arguments, acquire to block until a release, acquire to return null after free, and free to give
 * back native memory.
 */
package hzg.wpn.tango;

import static org.junit.Assert.*;

import java.lang.management.*;
import java.nio.ByteBuffer;
import java.util.concurrent.*;

import org.junit.Test;

import sun.nio.ch.DirectBuffer;

public class ImagesBufferTest {
    @Test
    public void acquiresDistinctBuffersThenNull() throws InterruptedException {
        ImagesBuffer images = new ImagesBuffer(16, 2);
        assertEquals(2, images.getSize());
        DirectBuffer first = images.acquireBuffer();
        assertEquals(16, ((ByteBuffer) first).capacity());
        assertNotEquals(first.address(), images.acquireBuffer().address());
        images.releaseBuffer(first);
        images.free();
        // After free, acquire is expected to return null rather than block.
        assertNull(images.acquireBuffer());
    }

    @Test
    public void waitingAcquirerGetsReleasedBuffer() throws Exception {
        ImagesBuffer images = new ImagesBuffer(16, 1);
        DirectBuffer buffer = images.acquireBuffer();
        Future<DirectBuffer> waiting = Executors.newSingleThreadExecutor().submit(images::acquireBuffer);
        // Gives the executor thread time to block in acquireBuffer before the only buffer is
        // released.
        Thread.sleep(100);
        images.releaseBuffer(buffer);
        assertSame(buffer, waiting.get());
    }

    @Test
    public void freeReleasesNativeMemory() {
        BufferPoolMXBean direct = ManagementFactory.getPlatformMXBeans(BufferPoolMXBean.class).stream()
                .filter(pool -> pool.getName().equals("direct")).findFirst().get();
        long before = direct.getTotalCapacity();
        new ImagesBuffer(64, 2).free();
        // With sizes 64 and 2, free must remove both 64-byte buffers from the direct pool's total.
        assertEquals(before, direct.getTotalCapacity());
    }
}
