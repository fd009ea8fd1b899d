/*
 * Holds one article's data and carries it between Android components as a Parcelable. Several
 * values exist under two field names, one per response format: abstracts/summary,
 * clientContentId/id, coverPath/covers, publishedTime/pubtime and channelId/channelid. The
 * format-aware getters pick the field of each pair that matches the static ApiService.useNewFormat
 * flag, and the setters named after the new fields write both, so a value set that way reads back
 * in either mode. writeToParcel emits a fixed sequence that the Parcel constructor consumes in
 * exactly the same order, so the two methods must always change together.
 */
package com.selveno.bdarticles.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import api.ApiService;

public class Article implements Parcelable {
    private String id;

    private String clientContentId;

    private String title;

    private String abstracts;

    private String summary;

    private String source;

    private String keywords;

    private String author;

    /**
     * Starts at 0 rather than null, so isVideo can unbox it on a freshly built object.
     */
    private Integer type = 0;

    /**
     * The counters start at 0L, but a Parcel that carried a null flag restores them as null, so
     * callers cannot assume they are non-null.
     */
    private Long approveNum = 0L;

    private Long readedNum = 0L;

    private Long commentNum = 0L;

    private Long collectNum = 0L;

    /**
     * Plain booleans, so they travel through the Parcel as a single 1/0 byte with no presence
     * flag.
     */
    private boolean approved = false;

    private boolean collected = false;

    /**
     * Comma-separated list of cover addresses; getCoverPath returns this field when the old format
     * is active and getFirstCover splits it.
     */
    private String covers;

    private String coverPath;

    private Integer style = 0;

    private String channelname;

    private String divcol;

    private String videoid;

    private Integer posiNum;

    private Long pubtime;

    private Long publishedTime;

    private Long ordertime;

    private Double picWidth;

    private Double picHeight;

    private Long timeLong;

    private String url;

    private String html;

    private Integer channelid;

    private Integer channelId;

    private String idStr;

    private Integer urlType;

    private String content;

    private String mediaName;

    private String mediaLogo;

    /**
     * Three-state value: in the Parcel it is one byte, 0 for null, 1 for true and 2 for false.
     */
    private Boolean mediaScribe;

    private String mediaId;

    private Integer media;

    private String mediaDescribe;

    private String regionId;

    private Integer parseVideoStatus;

    private String parseVideoUrl;

    private String parseVideoCaption;

    private Integer closeShare = 0;

    private String channelIcon;

    private Integer channelType;

    private Boolean channelSubscribe;

    private String hash;

    /**
     * Defaults to 0, like type, style and closeShare; the Parcel can still restore it as null.
     */
    private Integer articleType = 0;

    /**
     * Leaves every field at its declared default: the counters and the integer codes at zero,
     * everything else null or false.
     */
    public Article(){}

    /**
     * Treats only type codes 2, 9 and 12 as video. The comparison unboxes type, so type must be
     * non-null when this is called.
     */
    public boolean isVideo() {
        return type == 2 || type == 9 || type == 12;
    }

    public Integer getArticleType() {
        return articleType;
    }

    public void setArticleType(Integer articleType) {
        this.articleType = articleType;
    }

    /**
     * Rebuilds an article from the exact byte sequence writeToParcel produces. Reads must follow
     * the write order field by field; one skipped or swapped read shifts every later value and
     * corrupts the rest of the object.
     */
    public Article(Parcel in) {
        // clientContentId comes before id here because writeToParcel writes it first, not because
        // of declaration order.
        clientContentId = in.readString();
        id = in.readString();
        title = in.readString();
        abstracts = in.readString();
        summary = in.readString();
        source = in.readString();
        keywords = in.readString();
        author = in.readString();
        // Each nullable number is preceded by a flag byte: 0 means null and nothing follows, 1
        // means the value follows. For example type 9 is stored as byte 1 then int 9.
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        if (in.readByte() == 0) {
            approveNum = null;
        } else {
            approveNum = in.readLong();
        }
        if (in.readByte() == 0) {
            readedNum = null;
        } else {
            readedNum = in.readLong();
        }
        if (in.readByte() == 0) {
            commentNum = null;
        } else {
            commentNum = in.readLong();
        }
        if (in.readByte() == 0) {
            collectNum = null;
        } else {
            collectNum = in.readLong();
        }
        // These two are primitives, so their byte is the value itself rather than a presence flag.
        approved = in.readByte() != 0;
        collected = in.readByte() != 0;
        covers = in.readString();
        coverPath = in.readString();
        if (in.readByte() == 0) {
            style = null;
        } else {
            style = in.readInt();
        }
        channelname = in.readString();
        divcol = in.readString();
        videoid = in.readString();
        if (in.readByte() == 0) {
            posiNum = null;
        } else {
            posiNum = in.readInt();
        }
        if (in.readByte() == 0) {
            pubtime = null;
        } else {
            pubtime = in.readLong();
        }
        if (in.readByte() == 0) {
            publishedTime = null;
        } else {
            publishedTime = in.readLong();
        }
        if (in.readByte() == 0) {
            ordertime = null;
        } else {
            ordertime = in.readLong();
        }
        if (in.readByte() == 0) {
            picWidth = null;
        } else {
            picWidth = in.readDouble();
        }
        if (in.readByte() == 0) {
            picHeight = null;
        } else {
            picHeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            timeLong = null;
        } else {
            timeLong = in.readLong();
        }
        url = in.readString();
        html = in.readString();
        if (in.readByte() == 0) {
            channelid = null;
        } else {
            channelid = in.readInt();
        }
        if (in.readByte() == 0) {
            channelId = null;
        } else {
            channelId = in.readInt();
        }
        idStr = in.readString();
        if (in.readByte() == 0) {
            urlType = null;
        } else {
            urlType = in.readInt();
        }
        content = in.readString();
        mediaName = in.readString();
        mediaLogo = in.readString();
        // Decodes the three-state byte: 0 gives null, 1 gives true and 2 gives false (the
        // comparison with 1 yields false).
        byte tmpMediaScribe = in.readByte();
        mediaScribe = tmpMediaScribe == 0 ? null : tmpMediaScribe == 1;
        mediaId = in.readString();
        if (in.readByte() == 0) {
            media = null;
        } else {
            media = in.readInt();
        }
        mediaDescribe = in.readString();
        regionId = in.readString();
        if (in.readByte() == 0) {
            parseVideoStatus = null;
        } else {
            parseVideoStatus = in.readInt();
        }
        parseVideoUrl = in.readString();
        parseVideoCaption = in.readString();
        if (in.readByte() == 0) {
            closeShare = null;
        } else {
            closeShare = in.readInt();
        }
        channelIcon = in.readString();
        if (in.readByte() == 0) {
            channelType = null;
        } else {
            channelType = in.readInt();
        }
        // Same three-state decoding as mediaScribe.
        byte tmpChannelSubscribe = in.readByte();
        channelSubscribe = tmpChannelSubscribe == 0 ? null : tmpChannelSubscribe == 1;
        hash = in.readString();
        if (in.readByte() == 0) {
            articleType = null;
        } else {
            articleType = in.readInt();
        }
    }

    /**
     * Returns abstracts in new-format mode and summary otherwise; setAbstracts fills both, but
     * setSummary only fills summary.
     */
    public String getAbstracts() {
        if (ApiService.useNewFormat) {
            return abstracts;
        } else {
            return summary;
        }
    }

    public Long getApproveNum() {
        return approveNum;
    }

    public String getAuthor() {
        return author;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    /**
     * Chooses channelId or channelid by the format flag; setChannelId fills both, setChannelid
     * only the lowercase one.
     */
    public Integer getChannelId() {
        if (ApiService.useNewFormat) {
            return channelId;
        } else {
            return channelid;
        }
    }

    public Boolean getChannelSubscribe() {
        return channelSubscribe;
    }

    public Integer getChannelType() {
        return channelType;
    }

    /**
     * Raw old-format field, read without consulting the format flag.
     */
    public Integer getChannelid() {
        return channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    /**
     * Falls back to id in old-format mode, so the same call yields a usable identifier in either
     * mode.
     */
    public String getClientContentId() {
        if (ApiService.useNewFormat) {
            return clientContentId;
        } else {
            return id;
        }
    }

    public Integer getCloseShare() {
        return closeShare;
    }

    public Long getCollectNum() {
        return collectNum;
    }

    public Long getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the raw comma-separated list for the active format; use getFirstCover for a single
     * address.
     */
    public String getCoverPath() {
        if (ApiService.useNewFormat) {
            return coverPath;
        } else {
            return covers;
        }
    }

    public String getCovers() {
        return covers;
    }

    public String getDivcol() {
        return divcol;
    }

    /**
     * Takes the list for the active format and returns its first entry, or an empty string when
     * the list is null or splits to nothing. It never returns null.
     */
    public String getFirstCover() {
        if (ApiService.useNewFormat) {
            if (coverPath != null) {
                // For "a.jpg,b.jpg" the split gives ["a.jpg", "b.jpg"] and "a.jpg" is returned.
                // For an empty string the split gives one empty element, so "" is returned; for
                // "," trailing empties are dropped, the array is empty and control falls through
                // to "".
                String[] covers = coverPath.split(",");
                if (covers.length > 0) {
                    return covers[0];
                }
            }
        } else {
            if (covers != null) {
                // The local array shadows the field, so the field is named through this
                // explicitly.
                String[] covers = this.covers.split(",");
                if (covers.length > 0) {
                    return covers[0];
                }
            }
        }
        return "";
    }

    public String getHash() {
        return hash;
    }

    public String getHtml() {
        return html;
    }

    public String getId() {
        return id;
    }

    public String getIdStr() {
        return idStr;
    }

    public String getKeywords() {
        return keywords;
    }

    public Integer getMedia() {
        return media;
    }

    public String getMediaDescribe() {
        return mediaDescribe;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaLogo() {
        return mediaLogo;
    }

    public String getMediaName() {
        return mediaName;
    }

    public Boolean getMediaScribe() {
        return mediaScribe;
    }

    public Long getOrdertime() {
        return ordertime;
    }

    public String getParseVideoCaption() {
        return parseVideoCaption;
    }

    public Integer getParseVideoStatus() {
        return parseVideoStatus;
    }

    public String getParseVideoUrl() {
        return parseVideoUrl;
    }

    public Double getPicHeight() {
        return picHeight;
    }

    public Double getPicWidth() {
        return picWidth;
    }

    public Integer getPosiNum() {
        return posiNum;
    }

    /**
     * Chooses publishedTime or pubtime by the format flag.
     */
    public Long getPublishedTime() {
        if (ApiService.useNewFormat) {
            return publishedTime;
        } else {
            return pubtime;
        }
    }

    public Long getPubtime() {
        return pubtime;
    }

    public Long getReadedNum() {
        return readedNum;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getSource() {
        return source;
    }

    public Integer getStyle() {
        return style;
    }

    public String getSummary() {
        return summary;
    }

    public Long getTimeLong() {
        return timeLong;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getUrlType() {
        return urlType;
    }

    public String getVideoid() {
        return videoid;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Writes both fields so getAbstracts returns the value whatever the format flag says.
     */
    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
        this.summary = abstracts;
    }

    public void setApproveNum(Long approveNum) {
        this.approveNum = approveNum;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    /**
     * Fills both spellings, so getChannelId finds the value in either mode.
     */
    public void setChannelId(Integer channelId) {
        this.channelid = channelId;
        this.channelId = channelId;
    }

    public void setChannelSubscribe(Boolean channelSubscribe) {
        this.channelSubscribe = channelSubscribe;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    /**
     * Fills only the old-format field; in new-format mode getChannelId will not see this value.
     */
    public void setChannelid(Integer channelid) {
        this.channelid = channelid;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    /**
     * Also overwrites id, so calling setId afterwards changes id alone, while calling this after
     * setId replaces the id set earlier.
     */
    public void setClientContentId(String clientContentId) {
        this.clientContentId = clientContentId;
        this.id = clientContentId;
    }

    public void setCloseShare(Integer closeShare) {
        this.closeShare = closeShare;
    }

    public void setCollectNum(Long collectNum) {
        this.collectNum = collectNum;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCommentNum(Long commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Copies into covers too, keeping getCoverPath and getFirstCover consistent in both modes.
     */
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        this.covers = coverPath;
    }

    /**
     * Touches only covers; in new-format mode getCoverPath and getFirstCover still read coverPath.
     */
    public void setCovers(String covers) {
        this.covers = covers;
    }

    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMedia(Integer media) {
        this.media = media;
    }

    public void setMediaDescribe(String mediaDescribe) {
        this.mediaDescribe = mediaDescribe;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaLogo(String mediaLogo) {
        this.mediaLogo = mediaLogo;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaScribe(Boolean mediaScribe) {
        this.mediaScribe = mediaScribe;
    }

    public void setOrdertime(Long ordertime) {
        this.ordertime = ordertime;
    }

    public void setParseVideoCaption(String parseVideoCaption) {
        this.parseVideoCaption = parseVideoCaption;
    }

    public void setParseVideoStatus(Integer parseVideoStatus) {
        this.parseVideoStatus = parseVideoStatus;
    }

    public void setParseVideoUrl(String parseVideoUrl) {
        this.parseVideoUrl = parseVideoUrl;
    }

    public void setPicHeight(Double picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicWidth(Double picWidth) {
        this.picWidth = picWidth;
    }

    public void setPosiNum(Integer posiNum) {
        this.posiNum = posiNum;
    }

    /**
     * Mirrors the value into pubtime so getPublishedTime works in either mode.
     */
    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
        this.pubtime = publishedTime;
    }

    /**
     * Old-format field only; it does not update publishedTime.
     */
    public void setPubtime(Long pubtime) {
        this.pubtime = pubtime;
    }

    public void setReadedNum(Long readedNum) {
        this.readedNum = readedNum;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * Lets Android rebuild articles, and arrays of them, from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serialises every field, including both members of each dual-format pair, so an unparcelled
     * copy answers the format-aware getters the same way as the original.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(clientContentId);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(abstracts);
        dest.writeString(summary);
        dest.writeString(source);
        dest.writeString(keywords);
        dest.writeString(author);
        // Nullable numbers get a flag byte first, 0 for null and 1 followed by the value, matching
        // the checks in the Parcel constructor.
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        if (approveNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(approveNum);
        }
        if (readedNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(readedNum);
        }
        if (commentNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(commentNum);
        }
        if (collectNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(collectNum);
        }
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeString(covers);
        dest.writeString(coverPath);
        if (style == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(style);
        }
        dest.writeString(channelname);
        dest.writeString(divcol);
        dest.writeString(videoid);
        if (posiNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(posiNum);
        }
        if (pubtime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(pubtime);
        }
        if (publishedTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(publishedTime);
        }
        if (ordertime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ordertime);
        }
        if (picWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(picWidth);
        }
        if (picHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(picHeight);
        }
        if (timeLong == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timeLong);
        }
        dest.writeString(url);
        dest.writeString(html);
        if (channelid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelid);
        }
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelId);
        }
        dest.writeString(idStr);
        if (urlType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(urlType);
        }
        dest.writeString(content);
        dest.writeString(mediaName);
        dest.writeString(mediaLogo);
        // Encodes null as 0, true as 1 and false as 2, the three values the constructor decodes.
        dest.writeByte((byte) (mediaScribe == null ? 0 : mediaScribe ? 1 : 2));
        dest.writeString(mediaId);
        if (media == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(media);
        }
        dest.writeString(mediaDescribe);
        dest.writeString(regionId);
        if (parseVideoStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parseVideoStatus);
        }
        dest.writeString(parseVideoUrl);
        dest.writeString(parseVideoCaption);
        if (closeShare == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(closeShare);
        }
        dest.writeString(channelIcon);
        if (channelType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelType);
        }
        dest.writeByte((byte) (channelSubscribe == null ? 0 : channelSubscribe ? 1 : 2));
        dest.writeString(hash);
        // The final entry in the sequence; any field added later must be written and read at the
        // same position in both methods.
        if (articleType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(articleType);
        }
    }
}
