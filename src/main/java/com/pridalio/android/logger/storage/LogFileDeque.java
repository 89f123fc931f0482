/*
 * Implements Deque over a LinkedList of LogFile, with each standard method forwarding to a named
 * helper. Every path that adds an element re-sorts the whole list by LogFile's natural ordering.
 * Position is therefore set by that ordering, not by which end was used. Removal and peek helpers
 * work on the sorted ends. The class has no locking of its own and relies on FileLogStorage's
 * synchronized methods.
 */
package com.pridalio.android.logger.storage;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Internal deque of log files, re-sorted after every insertion.
 */
class LogFileDeque extends AbstractQueue<LogFile> implements Deque<LogFile>
{
    private LinkedList<LogFile> items;

    @Override
    public void addFirst(LogFile e) {
        insertFirst(e);
    }

    @Override
    public void addLast(LogFile e) {
        insertLast(e);
    }

    @Override
    public LogFile getFirst() {
        return headFile();
    }

    @Override
    public LogFile getLast() {
        return tailFile();
    }

    @Override
    public boolean offer(LogFile e) {
        return enqueue(e);
    }

    @Override
    public boolean offerFirst(LogFile e) {
        return tryInsertFirst(e);
    }

    @Override
    public boolean offerLast(LogFile e) {
        return tryInsertLast(e);
    }

    @Override
    public LogFile peek() {
        return peekFront();
    }

    @Override
    public LogFile peekFirst() {
        return peekHeadFile();
    }

    @Override
    public LogFile peekLast() {
        return peekTailFile();
    }

    @Override
    public LogFile poll() {
        return dequeue();
    }

    @Override
    public LogFile pollFirst() {
        return dequeueFirst();
    }

    @Override
    public LogFile pollLast() {
        return dequeueLast();
    }

    @Override
    public LogFile pop() {
        return popFile();
    }

    @Override
    public void push(LogFile e) {
        pushFile(e);
    }

    @Override
    public LogFile removeFirst() {
        return takeFirst();
    }

    @Override
    public LogFile removeLast() {
        return takeLast();
    }

    LogFileDeque() {
        items = new LinkedList<LogFile>();
    }

    /**
     * Copies the collection and sorts it, so input already sorted by name is re-sorted by
     * LogFile's own ordering.
     */
    LogFileDeque(Collection<? extends LogFile> c) {
        items = new LinkedList<LogFile>(c);
        sortItems();
    }

    @Override
    public Iterator<LogFile> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<LogFile> descendingIterator() {
        return items.descendingIterator();
    }

    public void insertFirst(LogFile e) {
        items.addFirst(e);
        // Because of this sort, addFirst, offerFirst and push do not keep e at the head.
        sortItems();
    }

    public void insertLast(LogFile e) {
        items.addLast(e);
        sortItems();
    }

    public boolean tryInsertFirst(LogFile e) {
        insertFirst(e);
        return true;
    }

    public boolean tryInsertLast(LogFile e) {
        insertLast(e);
        return true;
    }

    /**
     * Throws NoSuchElementException on an empty deque, as LinkedList.removeFirst does;
     * dequeueFirst is the form that returns null.
     */
    public LogFile takeFirst() {
        return items.removeFirst();
    }

    public LogFile takeLast() {
        return items.removeLast();
    }

    public LogFile dequeueFirst() {
        return items.pollFirst();
    }

    public LogFile dequeueLast() {
        return items.pollLast();
    }

    /**
     * Also throws on empty, unlike peekHeadFile, which returns null.
     */
    public LogFile headFile() {
        return items.getFirst();
    }

    public LogFile tailFile() {
        return items.getLast();
    }

    public LogFile peekHeadFile() {
        return items.peekFirst();
    }

    /**
     * FileLogStorage uses this as its append target; it is null when the deque is empty.
     */
    public LogFile peekTailFile() {
        return items.peekLast();
    }

    /**
     * Removing needs no re-sort, since the remaining elements stay in order.
     */
    @Override
    public boolean removeFirstOccurrence(Object o) {
        return items.removeFirstOccurrence(o);
    }

    @Override
    public boolean removeLastOccurrence(Object o) {
        return items.removeLastOccurrence(o);
    }

    public boolean enqueue(LogFile e) {
        // LinkedList.offer always succeeds, so this returns true after sorting.
        if (items.offer(e)) {
            sortItems();
            return true;
        }
        return false;
    }

    public LogFile dequeue() {
        return items.poll();
    }

    public LogFile peekFront() {
        return items.peek();
    }

    public void pushFile(LogFile e) {
        insertFirst(e);
    }

    public LogFile popFile() {
        return takeFirst();
    }

    private void sortItems() {
        Collections.sort(items);
    }
}
