/*
 * List adapter for HospitalActivity that shows Detail rows plus one trailing row used as a paging
 * footer. The activity supplies the first list through setData and appends later pages through
 * addData. When the footer is bound and the list holds a positive multiple of ten items, the
 * adapter asks the activity for the next page through onLoadMore. Tapping a row opens that
 * hospital's web page when a token is stored, and otherwise starts LoginActivity for a result on
 * the activity. onImageDownload attaches downloaded bitmaps to the matching items, and they appear
 * when those rows are next bound.
 */
package com.mx.seldabex.mainframe

import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.mx.seldabex.R
import com.mx.seldabex.common.Utils
import com.mx.seldabex.datareport.BigDataReportV2

class hospital_adapter(context: HospitalActivity): BaseAdapter() {
    private var context_: HospitalActivity? = context;
    var dats_:MutableList<Detail>? = null;
    fun setData(dats: MutableList<Detail>) {
        dats_ = dats;
    }

    /**
     * Appends only after setData has supplied a list; before that the call does nothing.
     */
    fun addData(dats: MutableList<Detail>) {
        dats_?.addAll(dats);
    }
    override fun areAllItemsEnabled(): Boolean {
        return false;
    }

    override fun isEnabled(position: Int): Boolean {
        return true;
    }

    /**
     * One more than the item count, to make room for the footer row; zero before setData, so no
     * footer appears either.
     */
    override fun getCount(): Int {
        dats_?.let {
            return it.size + 1;
        };
        return  0;
    }

    override fun getItem(position: Int): Any {
        return  0;
    }

    override fun getItemId(position: Int): Long {
        return 0;
    }

    override fun hasStableIds(): Boolean {
        return false;
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView_:View? = convertView;
        // Reuses the recycled view when there is one; there is only one layout to inflate, which
        // matches the single view type.
        if(convertView_ == null) {
            convertView_ = LayoutInflater.from(context_).inflate(R.layout.hospital_items,null,false);
        }
        if(convertView_ == null) {
            return convertView_;
        }

        var size = dats_!!.size;
        // Positions below size are data rows, and position == size is the footer.
        if(position < size) {
            val dat = dats_?.get(position);
            convertView_.findViewById<ImageView>(R.id.frame).setOnClickListener { onHospitalClick(dat?.en,dat?.cn) }
            convertView_.findViewById<TextView>(R.id.name).setText(dat?.cn);
            convertView_.findViewById<TextView>(R.id.phone).setText("电话: "+dat?.tel);
            convertView_.findViewById<TextView>(R.id.address).setText("地址: "+dat?.address);
            convertView_.findViewById<TextView>(R.id.level).setText(dat?.level);
            // The level badge background comes from the item's color drawable resource, and the
            // image is set only once a bitmap has been downloaded.
            if(dat != null) {
                convertView_.findViewById<TextView>(R.id.level).background = AppCompatResources.getDrawable(context_!!,dat!!.color);
                if(dat.bitmap != null) {
                    convertView_.findViewById<ImageView>(R.id.image).setImageBitmap(dat.bitmap);
                }
            }

            convertView_.findViewById<View>(R.id.progressBar).visibility = View.INVISIBLE;
            convertView_.findViewById<View>(R.id.item).visibility = View.VISIBLE;
        } else {
            convertView_.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE;
            convertView_.findViewById<View>(R.id.item).visibility = View.GONE;
            // A positive multiple of ten means the last page was full, so the next page number is
            // size/10 + 1; for example, 20 items requests page 3. Any other size means there are
            // no more pages, so the spinner is hidden.
            if((size%10 == 0) && (size>0)) {
               context_?.let {
                   it.onLoadMore(size/10 + 1);
               }
            } else {
                convertView_.findViewById<View>(R.id.progressBar).visibility = View.GONE;
            }
        }

        return convertView_;
    }

    /**
     * Reports every click, then sends logged-in users to a web page keyed by the English name and
     * titled with the Chinese name.
     */
    private fun onHospitalClick(en:String?,cn:String?) {
        BigDataReportV2.report("yy_n", "yy_c")
        val info = Utils.userInfo()
        Utils.getUserInfo(context_!!,info)

        if(info.token != "") {
            BigDataReportV2.report("yy_n", "xqym_s")
            val url = "http://h5-jk.app.example/hospital?name_en=" + en
            val intent = Intent(context_, WebActivity::class.java)
            intent.putExtra("title", cn)
            intent.putExtra("url", url)
            intent.putExtra("content", "")
            intent.putExtra("return", true)
            intent.putExtra("title_center", false)
            context_?.let {
                it.startActivity(intent)
            }
        } else {
            val intent = Intent(context_, LoginActivity::class.java)
            // Request code 1 goes to HospitalActivity's onActivityResult, not to this adapter.
            context_!!.startActivityForResult(intent,1)
        }
    }

    /**
     * Searches linearly and stops at the first item whose imageurl equals url, storing the bitmap
     * there. Later items with the same URL keep their old bitmap, and an empty or unset list is
     * left alone.
     */
    fun onImageDownload(bmp: Bitmap,url: String) {
        var i = 0;
        dats_?.let {
            val size = it.size;
            if(size > 0) {
                while(true) {
                    val dat = it[i];
                    if(dat.imageurl == url) {
                        dat.bitmap = bmp;
                        break;
                    }

                    ++i;
                    if(i >= size) {
                        break;
                    }
                }
            }
        };
    }

    override fun getItemViewType(position: Int): Int {
        return 0;
    }

    override fun getViewTypeCount(): Int {
        return 1;
    }

    override fun isEmpty(): Boolean {
        return false;
    }
}
