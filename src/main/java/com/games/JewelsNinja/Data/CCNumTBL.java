package com.games.JewelsNinja.Data;

/**
 * Digit tables for CCPUB.ShowNum: the sprite ids of 0 to 9, and at [10] the separator the callers
 * draw themselves (between progress and goal, or before a score).
 */
public class CCNumTBL {
    // Task panel of the task window, unfinished and finished
    public static final int[] taskDigits = {730, 731, 732, 733, 734, 735, 736, 737, 738, 739, 740};
    public static final int[] taskDoneDigits = {741, 742, 743, 744, 745, 746, 747, 748, 749, 750, 751};
    // Task panel of the result windows, unfinished and finished
    public static final int[] panelDigits = {752, 753, 754, 755, 756, 757, 758, 759, 760, 761, 762};
    public static final int[] panelDoneDigits = {763, 764, 765, 766, 767, 768, 769, 770, 771, 772, 773};
    // Moves left in the task window, and on the info bar
    public static final int[] moveDigits = {774, 775, 776, 777, 778, 779, 780, 781, 782, 783, 784};
    public static final int[] moveNums = {785, 786, 787, 788, 789, 790, 791, 792, 793, 794, 795};
    // Level number and score of the windows
    public static final int[] bigNumPic = {796, 797, 798, 799, 800, 801, 802, 803, 804, 805, 806};
    public static final int[] smallNumPic = {807, 808, 809, 810, 811, 812, 813, 814, 815, 816, 817};
    // Score on a matched jewel
    public static final int[] scoreNums = {818, 819, 820, 821, 822, 823, 824, 825, 826, 827, 828};
    // Bonus and score effects
    public static final int[] effectDigitsSmall = {829, 830, 831, 832, 833, 834, 835, 836, 837, 838, 839};
    public static final int[] effectDigitsLarge = {840, 841, 842, 843, 844, 845, 846, 847, 848, 849, 850};
    // Level number on the info bar
    public static final int[] levelDigits = {851, 852, 853, 854, 855, 856, 857, 858, 859, 860, 861};
}
