// Stands in for Matisse's image engine (com.zhihu.matisse.a.a.b_2): the system picker draws its own thumbnails.
package com.zhihu.matisse.a.a;

public class b_2 {
}
