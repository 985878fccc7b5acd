/*
 * Command-line demo: allocates an ImagesBuffer from two integer arguments, then acquires, prints
 * the address of, and releases each buffer in turn.
 */
package hzg.wpn.tango;

import sun.nio.ch.DirectBuffer;

public class Example {
    public static void main(String[] args) throws InterruptedException {
        ImagesBuffer images = new ImagesBuffer(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        for (int i = 0; i < images.getSize(); i++) {
            DirectBuffer buffer = images.acquireBuffer();
            // Releasing before the next pass returns the buffer, so each pass can acquire again.
            System.out.println("Image #" + i + " at " + buffer.address());
            images.releaseBuffer(buffer);
        }
        images.free();
    }
}
