/*
 * Shows a list of categories picked by the "title" extra and opens a follow-up screen when a row
 * is tapped. loadViewLayout reads the title, and findViewById binds the list. processLogic then
 * chooses one of two string-array resources by comparing that title with "个人贷款" or "企业融资", and
 * wraps the chosen array in a MoreAdapter. The click listener repeats the same test on the same
 * arrays, so a tapped position always indexes the array the list is showing.
 */
package com.belsano.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belsano.R;
import com.belsano.ui.BaseActivity;
import com.belsano.ui.more.MoreAdapter;

import java.util.Arrays;

public class SelectTypeActivity extends BaseActivity
{
    /**标题 */
    private String title;
    /**列表 */
    private ListView listView;
    /**适配器*/
    private MoreAdapter adapter;
    /**个人贷款*/
    private String [] personLoanArray;
    /**企业融资*/
    private String [] companyFinanArray;
    
    
    @Override
    protected void findViewById()
    {
        listView=(ListView) findViewById(R.id.select_type_lv);
    }

    @Override
    protected void loadViewLayout()
    {
        setContentView(R.layout.select_type_layout);
        // The title is kept in a field because processLogic and every item click branch on it, as
        // well as the title bar showing it.
        title=this.getIntent().getStringExtra("title");
        setTitleBarView("返回",title,null);
    }

    @Override
    protected void processLogic()
    {
        personLoanArray=getResources().getStringArray(R.array.person_loan_array);
        companyFinanArray=getResources().getStringArray(R.array.company_finan_array);
        // Only these two exact strings pick an array. Any other title leaves adapter null, so
        // setAdapter receives null.
        if(title.equals("个人贷款"))
        {
            adapter=new MoreAdapter(this, Arrays.asList(personLoanArray));
        }else if("企业融资".equals(title))
        {
            adapter=new MoreAdapter(this,  Arrays.asList(companyFinanArray));
        }
        listView.setAdapter(adapter);
        
    }

    @Override
    protected void setListener()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Intent intent=new Intent();
                if(title.equals("个人贷款"))
                {
                    intent.setClass(mContext, PersonLoanActivity.class);
                    // Position indexes personLoanArray directly because the adapter was built from
                    // that same array. For example, tapping row 2 passes personLoanArray[2] as the
                    // next screen's title.
                    intent.putExtra("title", personLoanArray[position]);
                }else if("企业融资".equals(title))
                {
                    intent.setClass(mContext, CorpoFinanActivity.class);
                    intent.putExtra("title", companyFinanArray[position]);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void getDataAgain()
    {
    }

}
