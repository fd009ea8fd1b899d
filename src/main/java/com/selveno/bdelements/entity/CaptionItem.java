package com.selveno.bdelements.entity;

/**
 * One caption line of a fiction video, shown between start and end (seconds); captions sort by
 * start.
 */
public class CaptionItem implements Comparable<CaptionItem> {
    /**
     * Seconds kept as doubles, so fractions such as 1.5 survive.
     */
    private double start;
    private double end;
    private String text;

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only the start decides order; captions with the same start compare as 0 whatever their end
     * or text.
     */
    @Override
    public int compareTo(CaptionItem other) {
        return Double.compare(start, other.start);
    }
}
