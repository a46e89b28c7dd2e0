/*
 * Defines six named palettes, each giving one colour per quadrant, and turns a stored theme id
 * back into a palette. colorFor picks the colour for a quadrant, and byId falls back to the Forêt
 * palette when no id matches.
 */
package com.example.ike;

public class ColorTheme {
    public static final ColorTheme FORET = new ColorTheme("foret", "Forêt",
            0xFF2E8B57, 0xFF8C8A3E, 0xFF1F3B73, 0xFFD32F2F);
    public static final ColorTheme OCEAN = new ColorTheme("ocean", "Océan",
            0xFF14707A, 0xFF2C6E9E, 0xFF2E3A87, 0xFFC1443A);
    public static final ColorTheme COUCHER_DE_SOLEIL = new ColorTheme("coucher_de_soleil", "Coucher de soleil",
            0xFFD2691E, 0xFFC68A2E, 0xFFA63A5E, 0xFFB33A3A);
    public static final ColorTheme AUTOMNE = new ColorTheme("automne", "Automne",
            0xFFA0522D, 0xFF8B6B2E, 0xFF5C4030, 0xFF7A2E2E);
    public static final ColorTheme NEON = new ColorTheme("neon", "Néon",
            0xFF0090A8, 0xFF2EAD47, 0xFF6620C9, 0xFFD6234F);
    public static final ColorTheme PASTEL = new ColorTheme("pastel", "Pastel",
            0xFF7C9473, 0xFFB79D5C, 0xFF7B87B0, 0xFFC97B84);

    /**
     * byId searches this array in order, so the ids must stay distinct for every theme to be
     * reachable.
     */
    public static final ColorTheme[] ALL = { FORET, OCEAN, COUCHER_DE_SOLEIL, AUTOMNE, NEON, PASTEL };

    /**
     * Stable key matched by byId, while label is the name shown to the user.
     */
    public final String id;
    public final String label;
    public final int doColor;
    public final int scheduleColor;
    public final int delegateColor;
    public final int deleteColor;

    public ColorTheme(String id, String label, int doColor, int scheduleColor,
                      int delegateColor, int deleteColor) {
        this.id = id;
        this.label = label;
        this.doColor = doColor;
        this.scheduleColor = scheduleColor;
        this.delegateColor = delegateColor;
        this.deleteColor = deleteColor;
    }

    /** Returns the colour for the given quadrant index (0-3). */
    public int colorFor(int quadrant) {
        switch (quadrant) {
            case Quadrant.DO:       return doColor;
            case Quadrant.SCHEDULE: return scheduleColor;
            case Quadrant.DELEGATE: return delegateColor;
            // Any value other than the DO, SCHEDULE and DELEGATE constants, including an
            // out-of-range one, gets deleteColor.
            default: return deleteColor;
        }
    }

    /** Looks up a predefined theme by id, or returns default (FORET). */
    public static ColorTheme byId(String id) {
        for (ColorTheme t : ALL) {
            // equals is called on the theme's own id, so a null argument matches nothing and the
            // loop falls through to FORET.
            if (t.id.equals(id)) return t;
        }
        return FORET;
    }
}
