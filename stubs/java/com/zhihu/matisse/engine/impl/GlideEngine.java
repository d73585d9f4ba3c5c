// Stand-in for Matisse's GlideEngine (com.zhihu.android:matisse), which no registry here serves.
package com.zhihu.matisse.engine.impl;

/**
 * The image loader Matisse's own picker grid would use. The stand-in hands picking to the system
 * picker, which draws its own thumbnails, so there is nothing for it to load.
 */
public class GlideEngine {
}
