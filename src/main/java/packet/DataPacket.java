/*
 * Holds one page's id, type, bolder and data chunks. The values are stored as given, with no range
 * check. The chunk list is kept by reference, so later changes to that list show through
 * getChunks.
 */
package packet;

import java.util.List;

/**
 * One page of display data: its id, type (0 to 3), bolder (0 to 255) and its data in chunks.
 */
public class DataPacket {
    private final int pageId;
    private final int pageType;
    private final int bolder;
    private final List<byte[]> chunks;

    public DataPacket(int pageId, int pageType, int bolder, List<byte[]> chunks) {
        this.pageId = pageId;
        this.pageType = pageType;
        this.bolder = bolder;
        this.chunks = chunks;
    }

    public int getPageId() {
        return this.pageId;
    }

    public int getPageType() {
        return this.pageType;
    }

    public int getBolder() {
        return this.bolder;
    }

    public List<byte[]> getChunks() {
        return this.chunks;
    }
}
