/*
 * Copies one file into a target directory under a fixed name in 2 KB chunks, logging failures
 * rather than throwing them.
 */
package com.torrelia.framwork.utiles

import com.evlevio.smarthome.viewer.api.ZJLog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

public class FileUtils {
    companion object {
        /**
         * Copies [input] into the directory [output] as "splash.jpg".
         */
        @Throws(IOException::class)
        fun copyFile(input: File, output: File) {
            // output must name a directory; an existing splash.jpg in it is overwritten, as
            // FileOutputStream truncates by default.
            val saveFile = File(output, "splash.jpg")
            var fosfrom: FileInputStream? = null
            var fosto: FileOutputStream? = null
            try {
                fosfrom = FileInputStream(input)
                fosto = FileOutputStream(saveFile)
                val rea = BufferedReader(InputStreamReader(fosfrom))
                val bt = ByteArray(1024 * 2)

                var c: Int = fosfrom.read(bt)
                // read gives -1 only at end of file; each chunk, including a short last one, is
                // written with its real length c.
                while (c > -1) {
                    fosto.write(bt, 0, c)
                    c = fosfrom.read(bt)
                }
            } catch (ex: Exception) {
                ZJLog.i("copyFile", "失败" + ex)
            } finally {
                fosfrom?.close()
                fosto?.close()
            }
        }
    }
}
