/*
 * Gathers a student's identity, class and avatar details plus several counters, then passes all
 * fourteen values to a ClassInfo constructor in build(). Each setter stores one value and returns
 * the same builder, so calls chain in any order and the last call for a field wins. Values not set
 * keep Java defaults: 0 for the numbers and null for the strings.
 */
package com.veltetor.student.main.alarm;

public class StudentInfoBuilder {
    private long seqId;
    private String name;
    private String className;
    private String classSeqId;
    private String avatarImageUrl;
    private String studentCode;
    private int classEgg;
    private int myPoint;
    private int todayGoodPoint;
    private int todayBadPoint;
    private int newBoard;
    private int newMessage;
    private int newHomePoint;
    private int newEachOtherPoint;

    /**
     * Package-private, so only code in this package can create a builder.
     */
    StudentInfoBuilder() {
    }

    public ClassInfo build() {
        // The arguments follow the field declaration order, and the ClassInfo constructor must
        // take them in that same order. Several neighbouring parameters share a type, so a swap
        // would still compile.
        return new ClassInfo(seqId, name, className, classSeqId, avatarImageUrl, studentCode, classEgg, myPoint, todayGoodPoint, todayBadPoint, newBoard, newMessage, newHomePoint, newEachOtherPoint);
    }

    public StudentInfoBuilder setNewBoard(int newBoard) {
        this.newBoard = newBoard;
        return this;
    }

    public StudentInfoBuilder setSeqId(long seqId) {
        this.seqId = seqId;
        return this;
    }

    public StudentInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public StudentInfoBuilder setNewMessage(int newMessage) {
        this.newMessage = newMessage;
        return this;
    }

    public StudentInfoBuilder setClassName(String className) {
        this.className = className;
        return this;
    }

    public StudentInfoBuilder setClassSeqId(String classSeqId) {
        this.classSeqId = classSeqId;
        return this;
    }

    public StudentInfoBuilder setAvatarImageUrl(String avatarImageUrl) {
        this.avatarImageUrl = avatarImageUrl;
        return this;
    }

    public StudentInfoBuilder setStudentCode(String studentCode) {
        this.studentCode = studentCode;
        return this;
    }

    @Override
    public String toString() {
        return "StudentInfo.StudentInfoBuilder(seqId=" + this.seqId + ", name=" + this.name + ", className=" + this.className + ", classSeqId=" + this.classSeqId + ", avatarImageUrl=" + this.avatarImageUrl + ", studentCode=" + this.studentCode + ", classEgg=" + this.classEgg + ", myPoint=" + this.myPoint + ", todayGoodPoint=" + this.todayGoodPoint + ", todayBadPoint=" + this.todayBadPoint + ", newBoard=" + this.newBoard + ", newMessage=" + this.newMessage + ", newHomePoint=" + this.newHomePoint + ", newEachOtherPoint=" + this.newEachOtherPoint + ")";
    }
}
