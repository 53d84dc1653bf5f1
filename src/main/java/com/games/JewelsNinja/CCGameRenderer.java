package com.games.JewelsNinja;

import com.games.JewelsNinja.Scene.CCMain;

import java.util.ArrayList;

/**
 * Holds the scene owner and the one message queue: game classes post to msgQueue, and
 * CCActMsg.processMessages handles every message once and clears the queue.
 */
public class CCGameRenderer {
    public static CCMain main;
    public static final MsgQueue msgQueue = new MsgQueue();

    public static final class MsgQueue {
        private final ArrayList<C_MSG> messages = new ArrayList<C_MSG>();

        public synchronized void postMessage(int type, int row, int col, int kind, int x, int y) {
            messages.add(new C_MSG(type, row, col, kind, x, y));
        }

        public void postMessage(int type, int row, int col) {
            postMessage(type, row, col, 0, 0, 0);
        }

        public synchronized int getCount() {
            return messages.size();
        }

        public synchronized C_MSG getMsg(int index) {
            return messages.get(index);
        }

        public synchronized void clear() {
            messages.clear();
        }
    }
}
