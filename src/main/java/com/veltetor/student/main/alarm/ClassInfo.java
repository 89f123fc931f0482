/*
 * Immutable value for one class entry on the main screen: fourteen fields set once by the
 * package-private constructor and read through getters. equals and hashCode both cover every
 * field. Two entries therefore match only if identity, names, points and every badge agree, and a
 * changed badge count alone makes an otherwise identical entry unequal.
 */
package com.veltetor.student.main.alarm;

import java.util.Objects;

/**
 * One of the student's classes as the main screen shows it: the student in that class, the
 * class, the points and the unread badges. Built by StudentInfoBuilder.
 */
public class ClassInfo {
    /**
     * seq is a long while courseSeq is a String; equals compares both by value.
     */
    private final long seq;
    private final String name;
    private final String className;
    private final String courseSeq;
    private final String avatarUrl;
    private final String studentCode;
    private final int eggCount;
    private final int myPoint;
    private final int goodCount;
    private final int badCount;
    private final int boardBadge;
    private final int messageBadge;
    private final int homeBadge;
    private final int eachOtherBadge;

    /**
     * No argument is checked. Any of the five strings may be null, which equals and hashCode
     * handle through Objects.
     */
    ClassInfo(long seq, String name, String className, String courseSeq, String avatarUrl, String studentCode,
              int eggCount, int myPoint, int goodCount, int badCount, int boardBadge, int messageBadge,
              int homeBadge, int eachOtherBadge) {
        this.seq = seq;
        this.name = name;
        this.className = className;
        this.courseSeq = courseSeq;
        this.avatarUrl = avatarUrl;
        this.studentCode = studentCode;
        this.eggCount = eggCount;
        this.myPoint = myPoint;
        this.goodCount = goodCount;
        this.badCount = badCount;
        this.boardBadge = boardBadge;
        this.messageBadge = messageBadge;
        this.homeBadge = homeBadge;
        this.eachOtherBadge = eachOtherBadge;
    }

    /**
     * Each call returns a fresh StudentInfoBuilder.
     */
    public static StudentInfoBuilder builder() {
        return new StudentInfoBuilder();
    }

    public long getSeq() {
        return seq;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseSeq() {
        return courseSeq;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public int getEggCount() {
        return eggCount;
    }

    public int getMyPoint() {
        return myPoint;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public int getBoardBadge() {
        return boardBadge;
    }

    public int getMessageBadge() {
        return messageBadge;
    }

    public int getHomeBadge() {
        return homeBadge;
    }

    public int getEachOtherBadge() {
        return eachOtherBadge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the check uses instanceof, a subclass instance can equal a ClassInfo when all
        // fields match.
        if (!(o instanceof ClassInfo)) {
            return false;
        }
        ClassInfo other = (ClassInfo) o;
        // Primitives are compared with ==, and the strings with Objects.equals, so two null
        // strings count as equal.
        return seq == other.seq && eggCount == other.eggCount && myPoint == other.myPoint
                && goodCount == other.goodCount && badCount == other.badCount && boardBadge == other.boardBadge
                && messageBadge == other.messageBadge && homeBadge == other.homeBadge
                && eachOtherBadge == other.eachOtherBadge && Objects.equals(name, other.name)
                && Objects.equals(className, other.className) && Objects.equals(courseSeq, other.courseSeq)
                && Objects.equals(avatarUrl, other.avatarUrl) && Objects.equals(studentCode, other.studentCode);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal entries give equal hashes.
        // Objects.hash boxes every value into a new array on each call.
        return Objects.hash(seq, name, className, courseSeq, avatarUrl, studentCode, eggCount, myPoint, goodCount,
                badCount, boardBadge, messageBadge, homeBadge, eachOtherBadge);
    }
}
