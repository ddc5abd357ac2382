/*
 * A RecyclerView adapter that shows Result items as rows with a name and a Picasso-loaded image,
 * and passes the tapped row's View to the click callback. ListAdapter diffs each submitted list
 * with PaiseDiffCallback: rows match by name and are rebound when the data classes differ. bind
 * stores each Result in itemView.tag, so the callback can read the item back from the View it
 * receives.
 */
package ixsaza.cu.myapplication.adapter

import android.support.v7.recyclerview.extensions.ListAdapter
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import ixsaza.cu.myapplication.R
import ixsaza.cu.myapplication.api.responses.Result

import renberel.com.myapplication.extention.inflate

class HomeAdapter(var click: (View) -> Unit) :
    ListAdapter<Result, HomeAdapter.Holder>(PaiseDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(parent.inflate(R.layout.pais_item))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Result) {
            itemView.tag = item
            itemView.findViewById<TextView>(R.id.name)!!.text = item.name
            // image2 is an Int, so Picasso loads it as a drawable resource id; a null image2
            // throws through the !! operator.
            Picasso.with(itemView.context)
                .load(item.image2!!)
                .placeholder(R.drawable.splash_icon)
                .into(itemView.findViewById<ImageView>(R.id.imageView3))
            itemView.setOnClickListener { click(it) }
        }


    }

    class PaiseDiffCallback : DiffUtil.ItemCallback<Result>() {
        override fun areItemsTheSame(oldItem: Result, newItem: Result): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: Result, newItem: Result): Boolean {
            return oldItem == newItem
        }
    }


}
