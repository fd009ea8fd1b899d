/*
 * Holds one article's content, counters, media and channel details, and moves it between Android
 * components through Parcel. The Parcel constructor and writeToParcel walk the same fields in the
 * same order, and that shared order is the whole format: nothing is keyed by name. Nullable boxed
 * numbers travel as a presence byte followed by the value. Primitive booleans travel as one byte,
 * and nullable Booleans as one byte that holds three states. CREATOR gives Android the constructor
 * it uses to rebuild instances.
 */
package com.selveno.bdelements.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import api.ApiService;

/**
 * Article data object that is passed between components as a Parcelable. Several values exist
 * twice, an older field and a newer one. The getters choose between them using
 * ApiService.useNewFormat, so the same object reads differently depending on that flag.
 */
public class Article implements Parcelable {

    /**
     * Newer business id. getClientContentId returns it only when ApiService.useNewFormat is true
     * and returns id otherwise, so with the flag off this field cannot be seen through that getter
     * even if it is set.
     */
    private String clientContentId;     // 客户端内容 业务id
    private String id;
    private String title;
    private String abstracts;           // 摘要
    private String summary;     //摘要
    private String source;      //来源
    private String keywords;    //关键词
    private String author;      //作者
    /**
     * These values start at 0 for objects built with the no-argument constructor. The Parcel
     * constructor, however, sets them to null whenever the sending side held null, so unboxing a
     * getter result into a primitive can still throw.
     */
    private Integer type = 0;    //新闻类型标记
    private Long approveNum = 0L;//赞数量
    private Long readedNum = 0L; //阅读量
    private Long commentNum = 0L;//评论量
    private Long collectNum = 0L;//收藏量
    /**
     * Primitive flags, so they cannot be null; writeToParcel stores each one as a single 0/1 byte
     * with no presence marker.
     */
    private boolean approved = false;// 是否赞过
    private boolean collected = false;// 是否收藏过



    public String getAbstracts() {
        // The flag picks a field outright, with no fallback on null. With useNewFormat true and
        // only summary set, this returns null; with the flag false it returns summary even if
        // abstracts is set.
        return ApiService.useNewFormat ? abstracts : summary;
    }

    public String getClientContentId() {
        // Same switch as getAbstracts: with the flag off this returns id, not clientContentId.
        return ApiService.useNewFormat? clientContentId: id;
    }

    public Long getApproveNum() {
        return approveNum;
    }

    public String getAuthor() {
        return author;
    }



    public Long getCollectNum() {
        return collectNum;
    }


    public Long getCommentNum() {
        return commentNum;
    }

    public String getCoverPath() {
        // Flag-dependent cover accessor, unlike getCovers below, which always returns the older
        // covers field.
        return ApiService.useNewFormat ? coverPath : covers;
    }

    public String getCovers() {
        return covers;
    }



    public String getId() {
        // Returns id directly whatever the flag is; getClientContentId is the accessor that
        // switches between id and clientContentId.
        return id;
    }



    public String getKeywords() {
        return keywords;
    }



    public Long getReadedNum() {
        return readedNum;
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

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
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


    public void setClientContentId(String clientContentId) {
        this.clientContentId = clientContentId;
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

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCovers(String covers) {
        this.covers = covers;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }


    public void setReadedNum(Long readedNum) {
        this.readedNum = readedNum;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Old and new cover fields, chosen between by getCoverPath according to the flag.
     */
    private String covers;      //封面
    private String coverPath;   //封面地址
    //频道名称
    private String channelname;
    //数据来源
    private String divcol;
    //视频id
    private String videoid;
    //样式
    private Integer style;

    //展现位置
    private Integer posiNum;
    // 发布时间
    public Long getPubtime() {
        // Always returns the older time field; getPublishedTime is the accessor that switches to
        // publishedTime when the flag is on.
        return pubtime;
    }

    public void setPubtime(Long pubtime) {
        this.pubtime = pubtime;
    }
    private Long pubtime;

    public Long getPublishedTime() {
        // With the flag on this returns publishedTime even when it is null and pubtime is set.
        return ApiService.useNewFormat ? publishedTime : pubtime;
    }

    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
    }

    private Long publishedTime;

    public Long getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(Long ordertime) {
        this.ordertime = ordertime;
    }

    private Long ordertime;

    /**
     * Image dimensions as nullable Doubles; each travels through the parcel behind its own
     * presence byte, like the Long and Integer fields.
     */
    private Double picWidth;
    private Double picHeight;
    private Long timeLong;

    public Double getPicWidth() {
        return picWidth;
    }
    public void setPicWidth(Double picWidth) {
        this.picWidth = picWidth;
    }

    public Double getPicHeight() {
        return picHeight;
    }
    public void setPicHeight(Double picHeight) {
        this.picHeight = picHeight;
    }

    public Long getTimeLong() {
        return timeLong;
    }
    public void setTimeLong(Long timeLong) {
        this.timeLong = timeLong;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtml() {
        return html;
    }
    public void setHtml(String html) {
        this.html = html;
    }

    public Integer getChannelid() {
        // Differs from getChannelId below only by the case of one letter. This one always returns
        // the older channelid field, while getChannelId switches on the flag.
        return channelid;
    }

    public void setChannelid(Integer channelid) {
        this.channelid = channelid;
    }

    //地址
    private String url;
    // 详情html地址
    private String html;
    //channel id
    private Integer channelid;
    //区域id
    private String regionId;

    public Integer getChannelId() {
        // With the flag on this returns channelId even when it is null and channelid is set.
        return ApiService.useNewFormat? channelId: channelid;
    }
    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }
    //channel id
    private Integer channelId;

    public String getIdStr() {
        // Not switched by the flag; it is returned exactly as stored.
        return idStr;
    }
    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }
    //资讯id(new)
    private String idStr;

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }
    //地址类型
    private Integer urlType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    private String content;

    // 媒体信息 开始

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaLogo() {
        return mediaLogo;
    }

    public void setMediaLogo(String mediaLogo) {
        this.mediaLogo = mediaLogo;
    }

    public Boolean getMediaScribe() {
        return mediaScribe;
    }

    public void setMediaScribe(Boolean mediaScribe) {
        this.mediaScribe = mediaScribe;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Integer getMedia() {
        return media;
    }

    public void setMedia(Integer media) {
        this.media = media;
    }

    public String getMediaDescribe() {
        return mediaDescribe;
    }

    public void setMediaDescribe(String mediaDescribe) {
        this.mediaDescribe = mediaDescribe;
    }

    private String mediaName;

    private String mediaLogo;

    /**
     * Three-state value (null, true or false) that the parcel encodes as the bytes 0, 1 and 2.
     */
    private Boolean mediaScribe;

    private String mediaId;

    private Integer media;

    private String mediaDescribe;

    // 媒体信息 结束

    // 频道信息 开始

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Boolean getChannelSubscribe() {
        return channelSubscribe;
    }

    public void setChannelSubscribe(Boolean channelSubscribe) {
        this.channelSubscribe = channelSubscribe;
    }

    private String channelIcon;

    private Integer channelType;

    /**
     * Uses the same three-state parcel encoding as mediaScribe.
     */
    private Boolean channelSubscribe;

    // 频道信息 结束


    //哈希值
    private String hash;

    public String getHash() {return hash;}


    public void setHash(String hash) {this.hash = hash;}


    public String getChannelname() {
        return channelname;
    }

    public String getDivcol() {
        return divcol;
    }


    public String getVideoid() {
        return videoid;
    }


    public Integer getPosiNum() {
        return posiNum;
    }


    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }


    public void setDivcol(String divcol) {
        this.divcol = divcol;
    }


    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }


    public void setPosiNum(Integer posiNum) {
        this.posiNum = posiNum;
    }

    public Integer getParseVideoStatus() {
        return parseVideoStatus;
    }

    public void setParseVideoStatus(Integer parseVideoStatus) {
        this.parseVideoStatus = parseVideoStatus;
    }

    public String getParseVideoUrl() {
        return parseVideoUrl;
    }

    public void setParseVideoUrl(String parseVideoUrl) {
        this.parseVideoUrl = parseVideoUrl;
    }

    public String getParseVideoCaption() {
        return parseVideoCaption;
    }

    public void setParseVideoCaption(String parseVideoCaption) {
        this.parseVideoCaption = parseVideoCaption;
    }

    /**
     * Video-parse fields. parseVideoStatus is nullable and carries a presence byte, while the two
     * strings are written directly as the last entries of the parcel.
     */
    private Integer parseVideoStatus;
    private String parseVideoUrl;
    private String parseVideoCaption;

    /**
     * Leaves every field at its declared default: type and the four counters at 0, approved and
     * collected false, and everything else null.
     */
    public Article() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. Each read must match the write
     * at the same position, because one missing or extra read shifts every later field onto the
     * wrong bytes and corrupts the rest of the object.
     */
    public Article(Parcel in) {
        clientContentId = in.readString();
        id = in.readString();
        title = in.readString();
        abstracts = in.readString();
        summary = in.readString();
        source = in.readString();
        keywords = in.readString();
        author = in.readString();
        // Presence byte: 0 means the sender held null and no value follows, and any other byte
        // means an int follows. For type 5 the parcel holds byte 1 and then int 5; for null it
        // holds only byte 0.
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
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes for these
        // primitives.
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
        // Strings need no presence byte here, because Parcel's readString and writeString carry
        // null themselves.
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
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, such as
        // the 2 that writeToParcel writes for false, gives false.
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
        channelIcon = in.readString();
        if (in.readByte() == 0) {
            channelType = null;
        } else {
            channelType = in.readInt();
        }
        byte tmpChannelSubscribe = in.readByte();
        channelSubscribe = tmpChannelSubscribe == 0 ? null : tmpChannelSubscribe == 1;
        hash = in.readString();
        if (in.readByte() == 0) {
            parseVideoStatus = null;
        } else {
            parseVideoStatus = in.readInt();
        }
        parseVideoUrl = in.readString();
        parseVideoCaption = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must stay
     * public, static and named exactly so. newArray sizes the array for a list of parceled
     * articles.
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

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no file descriptors or other special
        // objects.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order defines the format that the Parcel constructor reads back, so keep both
        // methods in step when a field is added, removed or moved.
        dest.writeString(clientContentId);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(abstracts);
        dest.writeString(summary);
        dest.writeString(source);
        dest.writeString(keywords);
        dest.writeString(author);
        // Non-null numbers are written as byte 1 followed by the value, and null as byte 0 alone.
        // Unboxing happens inside the else branch, so null never reaches writeInt.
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
        // Primitive booleans go out as 1 or 0 with no presence byte, because they cannot be null.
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
        // channelid and channelId are separate fields, written old first and then new, in the same
        // order the constructor reads them.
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
        // The nested conditional maps null to 0, true to 1 and false to 2, so false stays distinct
        // from the null marker.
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
        dest.writeString(channelIcon);
        if (channelType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelType);
        }
        // Uses the same three-state encoding as mediaScribe.
        dest.writeByte((byte) (channelSubscribe == null ? 0 : channelSubscribe ? 1 : 2));
        dest.writeString(hash);
        // Last presence-marked field. The two strings after it close the format, so a field
        // appended here must also be read after parseVideoCaption in the constructor.
        if (parseVideoStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parseVideoStatus);
        }
        dest.writeString(parseVideoUrl);
        dest.writeString(parseVideoCaption);
    }
}
