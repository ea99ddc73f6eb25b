/*
 * Holds one page of a paged material listing: a last-page flag and the page's entries, each with
 * an id, a name, two addresses and a byte size. There are getters and no setters, so the values
 * can only be filled by reflection-based parsing.
 */
package ja.burhanrashid52.photoeditor.photoeditor;

import java.util.List;

/**
 * baseDataStorage 分页结果：贴纸或字体文件（dataUrl 为文件地址，iconUrl 为字体预览图，dataSize 为文件字节数）
 */
public class StickerBean {
    private boolean isLastPage;
    private List<ListBean> list;

    /**
     * Returns false when the payload had no such flag, since that is the boolean field's default.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<ListBean> getList() {
        // Null when the payload carried no list; callers must check before iterating.
        return list;
    }

    public static class ListBean {
        private String id;
        private String dataName;
        private String dataUrl;
        private String iconUrl;
        private int dataSize;

        public String getId() {
            return id;
        }

        public String getDataName() {
            return dataName;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getDataSize() {
            return dataSize;
        }
    }
}
